/*
 * Turns an ad list response into a map of ad view objects keyed by business id, choosing each ad's
 * display type from its page position.
 */
package com.pelvavik.library.le_library.comm.operation

import com.pelvavik.library.le_library.model.O2OAdInfoVo
import com.pelvavik.library.le_library.model.response.AdListResponse
import java.util.HashMap

object AdHelper {
    /**
     * 此处的type是指广告展示的位置，而非广告的归属
     */
    @JvmStatic
    fun transform(response: AdListResponse): HashMap<String, O2OAdInfoVo> {
        val handled = linkedMapOf<String, O2OAdInfoVo>()
        response.single_big_image_list?.forEachIndexed { i, it ->
            val type: String = when (it.page_position) {
                "start_page" -> O2OAdInfoVo.O2O_AD_TYPE_14  //启动页面
                "my_pelvavik_page" -> O2OAdInfoVo.O2O_AD_TYPE_3 //我的页面
                "my_order_page" -> O2OAdInfoVo.O2O_AD_TYPE_4 //订单列表页面
                "index_page" -> O2OAdInfoVo.O2O_AD_TYPE_7 //首页
                else -> ""
            }
            // The first ad is always keyed "0" and later ads use their id, so two ads with the
            // same id keep only the last. Example: ids 5 and 9 give keys "0" and "9".
            val businessId = if (i == 0) "0" else "${it.id}"
            val vo = O2OAdInfoVo()
            vo.business_id = businessId
            vo.link = it.url
            vo.url = it.image
            vo.height = it.image_height ?: 0
            vo.high = it.image_height ?: 0
            vo.width = it.image_width ?: 0
            vo.type = type
            handled[businessId] = vo
        }
        // Copying into a HashMap drops the insertion order that the linked map kept.
        return HashMap(handled)
    }
}
