/*
 * Renders a home-page group that shows one image taken from the first entry of
 * topic_modular_public_infos. convert hides the root container when there are no entries or the
 * first entry is null. Otherwise it rounds the top and bottom corners from is_top and is_bottom,
 * applies side margins and sizes the container from the image's aspect ratio through
 * onMeasureImageView. It then loads the image and sets a click that tracks the tap and opens url1
 * in WebViewActivity.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.SensorsUtils
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.ImageTextVo

/**
 * 首页组件——单张图片
 */

class NewImage1ModelAdapter : BaseHomeItemProvider<BaseViewHolder>() {

    override fun viewType(): Int {
        return Integer.valueOf(HomePageModelType.MODEL_IMAGE_ONE_GROUP)
    }

    override fun layout(): Int {
        return R.layout.adapter_model_image_single_group
    }

    override fun convert(helper: BaseViewHolder, data: HomePageGroupModel, position: Int) {
        super.convert(helper, data, position)
        val homePageModelContentVo = data.topic_modular_public_infos
        if (null == homePageModelContentVo || homePageModelContentVo.isEmpty()) {
            // The else branch makes the view visible again, which matters because holders are
            // reused and a recycled row would otherwise keep the previous item's visibility.
            helper.getView<View>(R.id.rl_root_view).visibility = View.GONE
        } else {
            val rootView: RCRelativeLayout = helper.getView(R.id.rl_root_view)
            if (data.is_top) {
                rootView.topRadius = ViewUtil.dip2px(mContext, 8f)
            } else {
                // Resetting to 0 stops a reused holder from carrying rounded corners over from an
                // earlier item.
                rootView.topRadius = 0
            }
            if (data.is_bottom) {
                rootView.bottomRadius = ViewUtil.dip2px(mContext, 8f)
            } else {
                rootView.bottomRadius = 0
            }

            val marginParams: RelativeLayout.LayoutParams = rootView.layoutParams as RelativeLayout.LayoutParams
            // Only the left and right margins come from data.margin, and a null margin counts as
            // 0; top and bottom are always 0.
            marginParams.setMargins(data.margin ?: 0, 0, data.margin ?: 0, 0)
            rootView.layoutParams = marginParams

            rootView.visibility = View.VISIBLE
            val imageTextVo: ImageTextVo? = homePageModelContentVo.get(0)
            if (imageTextVo != null) {
                val his_url = imageTextVo.url1
                val ivBanner: ImageView = helper.getView(R.id.iv_image_view)
                ivBanner.visibility = View.VISIBLE
                // This runs after the margins are set, on the same layout params object, and
                // overwrites its width and height. Missing image sizes become 0 and take the
                // fixed-height path.
                onMeasureImageView(helper.getView(R.id.rl_root_view), imageTextVo.image_width ?: 0, imageTextVo.image_height ?: 0)
                ImageHelper.with(mContext).load(imageTextVo.image_url, R.drawable.bg_logo_place_holder).centerCrop(false).into(ivBanner)

                // his_url is captured before the listener is built, and the tap is tracked with
                // index 0 because only the first entry is shown.
                helper.getView<View>(R.id.rl_root_view).setOnClickListener {
                    trackClick(data, 0, his_url)
                    WebViewActivity.pushBusUrl(
                        mContext,
                        SensorsUtils.dealUrl(
                            his_url,
                            SensorsOriginVo("首页", data.native_category_title, "图片-banner")
                        )
                    )
                }
            } else {
                helper.getView<View>(R.id.rl_root_view).visibility = View.GONE
            }
        }
    }

    /**
     * Sets the layout to the full window width and scales the height to the image ratio using
     * integer division. For example, a 1080 px window and a 750×300 image give 1080 * 300 / 750 =
     * 432 px. If either size is 0 or less, the height is 220, assigned as raw pixels.
     */
    private fun onMeasureImageView(layout: View, imgOriginalWidth: Int, imgOriginalHeight: Int) {
        val params = layout.layoutParams as RelativeLayout.LayoutParams
        val standardWidth = DeviceUtil.getWindowWidth(mContext)
        params.width = standardWidth
        //只有在宽度和高度都有值的情况下，才设置按比例计算的高度，否则，使用默认高度
        if (imgOriginalWidth > 0 && imgOriginalHeight > 0) {
            params.height = standardWidth * imgOriginalHeight / imgOriginalWidth
        } else {
            params.height = 220
        }
        layout.layoutParams = params
    }

}
