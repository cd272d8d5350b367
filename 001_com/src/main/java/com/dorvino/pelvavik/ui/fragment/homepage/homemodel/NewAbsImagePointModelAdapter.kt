/*
 * Binds a home-page row that shows one full-width image with three tap areas over it, each opening
 * a link from the row's first info item. convert rounds the root card's corners from the row
 * flags, applies the row's horizontal margin, and scales the image height to the window width by
 * the item's aspect ratio. It then loads the image and wires the three tap areas. Each tap is also
 * reported through trackClick with the area's index and link.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout
import com.pelvavik.library.le_library.model.HomePageGroupModel

/*
           @Description: 首页模块 (左右形态一样)
       @note: image_width  image_height 宽高比  计算图片高度
 */
abstract class NewAbsImagePointModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>() {
    var IMAGE_POINT_LEFT_MODEL_TYPE = 0
        private set
    val IMAGE_POINT_RIGHT_MODEL_TYPE = 1
    /**
     * Read lazily on first measurement and reused for every row the provider binds.
     */
    private val windowWidth by lazy { DeviceUtil.getWindowWidth(mContext) }
    protected abstract fun getPointModelType() :Int



    private fun onMeasure(convertView: View?, argWidth: Int?, argHeight: Int?) {
        var width = argWidth ?: 0
        var height = argHeight ?: 0
        // A missing or non-positive dimension falls back to a fixed default ratio, so the division
        // below never divides by zero.
        if (width <= 0 || height <= 0) {
            width = 1800
            height = 1008
        }
        // For example, a 1000x400 image on a 1080-pixel window gives 400*1080/1000 = 432.
        // Multiplying first keeps integer precision.
        val allHeight = height.times(windowWidth).div(width)
        // The existing layoutParams are changed in place, so nothing changes if the view has none
        // yet.
        convertView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        convertView?.layoutParams?.height = allHeight
    }

    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel, position: Int) {
        super.convert(helper, data, position)
        // A row without info items returns before the corners, margins or image are applied.
        val firstItem = data.topic_modular_public_infos?.firstOrNull() ?: return
        val imageView = helper.getView<ImageView>(R.id.iv_image)
        val rootView = helper.getView<RCRelativeLayout>(R.id.rl_root_view)
        if (data.is_top) {
            rootView.setTopRadius(ViewUtil.dip2px(mContext, 8.0f))
        } else {
            rootView.setTopRadius(0)
        }
        if (data.is_bottom) {
            rootView.setBottomRadius(ViewUtil.dip2px(mContext, 8.0f))
        } else {
            rootView.setBottomRadius(0)
        }
        // The cast requires the root view's layout params to be RecyclerView.LayoutParams.
        val params = rootView.layoutParams as RecyclerView.LayoutParams
        params.run {
            val margin = data.margin ?: 0
            setMargins(margin, 0, margin, 0)
        }
        rootView.layoutParams = params
        onMeasure(imageView, firstItem.image_width, firstItem.image_height)
        ImageHelper.with(mContext)
                .load(firstItem.image_url, R.drawable.seat_adv1080x316)
                .into(imageView)

        val urls = listOf(firstItem.url1, firstItem.url2, firstItem.url3)
        val imageViewIds = listOf(R.id.iv_image_0, R.id.iv_image_1, R.id.iv_image_2)
        // The tap area at index i opens url(i+1); that link may be null and is passed on as it is.
        imageViewIds.forEachIndexed { index, iRes ->
            if (index < urls.size) {
                helper.getView<View>(iRes).setOnClickListener {
                    WebViewActivity.pushBusUrl(mContext, urls[index])
                    trackClick(data, index, urls[index])

                }
            }
        }
    }
}
