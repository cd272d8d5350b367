/*
 * A plain holder of nullable fields for a shop popup: description, image URL, name, fan count,
 * shop ID, and the fan follow status, its text and a gift flag.
 */
package com.dorvino.pelvavik.ui.activity.product

class ProductPopVo {
    // 描述
    var desc: String? = null
    // 图片
    var image_url: String? = null
    // 名称
    var name: String? = null
    // 粉丝数
    var fans_count:String? = null

    var shop_id: String? = null
    /**
     *  粉丝关注状态
     */
    var fwi_status: Int? = null
    /**
     *  粉丝关注状态文案
     */
    var fwi_status_val: String? = null
    /**
     *  粉丝礼包标志
     */
    var fwi_gift: Boolean? = null
}
