/*
 * Renders one channel tab per item, either as colored text or as a remotely loaded image. The
 * status field picks the mode, and a row looks selected when its position equals checkPosition.
 * The divider is hidden only on the first tab.
 */
package com.dorvino.pelvavik.ui.activity.distribution

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.DistributionChannelVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DistributionChannelAdapter : BaseQuickAdapter<DistributionChannelVo, BaseViewHolder>(R.layout.adapter_distribution_tabs_layout) {

    private val STATUS_SHOW_IMAGE = 1
    private var STATUS_SHOW_TXT = 0

    /**
     * This is the position of the selected tab. It is read only while binding, so rows show a new
     * selection only after they are rebound.
     */
    var checkPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: DistributionChannelVo) {
        val position = helper.adapterPosition

        helper.setVisible(R.id.view_divider, position != 0)

        // A null status, or any value other than 1, falls back to text mode.
        if (item.status == null || item.status != STATUS_SHOW_IMAGE) {
            helper.setGone(R.id.iv_logo, false)
            helper.setGone(R.id.tv_describe, true)
            val tv_describe = helper.getView<TextView>(R.id.tv_describe)

            tv_describe.text = item.describe

            var textColor = "#ff5000"
            // A selected tab uses the item's chosen color, or "#ff5000" if that is null. An
            // unselected tab uses its normal color, or "#333333". Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            textColor = if (position == checkPosition) {
                if (null == item.describe_choose_color) textColor else item.describe_choose_color
            } else {
                if (null == item.describe_normal_color) "#333333" else item.describe_normal_color
            }

            tv_describe.setTextColor(Color.parseColor(textColor))
        } else {
            helper.setGone(R.id.tv_describe, false)
            helper.setGone(R.id.iv_logo, true)
            val iv_logo = helper.getView<ImageView>(R.id.iv_logo)

            // The selected state picks choose_image_url and every other row picks
            // normal_image_url.
            val logoUrl = if (position == checkPosition) item.choose_image_url else item.normal_image_url

            // The bitmap is set in a callback, so the image appears only after loading finishes.
            // Both the memory cache and the disk cache stay in use.
            Glide.with(mContext).load(logoUrl).asBitmap().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                    iv_logo.setImageBitmap(resource)
                }
            })
        }
    }

}
