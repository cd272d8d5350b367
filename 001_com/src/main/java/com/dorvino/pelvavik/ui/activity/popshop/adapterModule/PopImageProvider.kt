/*
 * Shows a full-width banner image for item type 1001, sized from the window width and the image's
 * stored dimensions so its aspect ratio is kept.
 */
package com.dorvino.pelvavik.ui.activity.popshop.adapterModule

import android.widget.RelativeLayout

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.view.rclayout.RCImageView
import com.pelvavik.library.le_library.model.PopStoreModuleVo

class PopImageProvider : BaseItemProvider<PopStoreModuleVo, LeBaseViewHolder>() {

    override fun viewType(): Int {
        return 1001
    }

    override fun layout(): Int {
        return R.layout.adapter_pop_iamge
    }

    override fun convert(helper: LeBaseViewHolder?, item: PopStoreModuleVo, position: Int) {
        val lp = helper?.itemView?.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        lp?.isFullSpan = true

        val imageView = helper?.getView<RCImageView>(R.id.iv_activity_img)
        // Binding is skipped when the layout has no iv_activity_img.
        if (imageView != null) {
            val params = imageView.layoutParams as RelativeLayout.LayoutParams
            // Window width minus the 10 dp side margins set below on both sides.
            val width: Float = (DeviceUtil.getWindowWidth(mContext) - ViewUtil.dip2px(mContext, 10f) * 2).toFloat()
            // Height scales with width: a 1020 px width and a 750×300 image give 1020 / 750 × 300
            // = 408. toInt drops any fraction. A zero main_image_width makes the division
            // infinite, or NaN when the height is also zero, which toInt turns into Int.MAX_VALUE
            // or 0.
            val ceil = (width / item.main_image_width.toFloat() * item.main_image_height.toFloat()).toInt()
            params.height = ceil
            params.setMargins(ViewUtil.dip2px(mContext, 10f), 0, ViewUtil.dip2px(mContext, 10f), 0)
            imageView.layoutParams = params
            ImageHelper.with(mContext).load(item.main_image, 0).centerCrop(false).into(imageView)
        }
    }
}
