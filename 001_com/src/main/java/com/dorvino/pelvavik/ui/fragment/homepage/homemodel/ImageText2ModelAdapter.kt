/*
 * Renders a two-column module in which each column shows one entry's main title, subtitle and two
 * tappable images. `convert` maps the first two entries onto the left and right views by index. It
 * sets titles, optional colors and images, and attaches click handlers that open each image's own
 * link and record a click.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.comm.utils.ColorUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.model.HomePageGroupModel

//2栏图标
class ImageText2ModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>() {
    /**
     * The view type is the literal 51, parsed from a string.
     */
    override fun viewType(): Int = Integer.parseInt("51")


    override fun convert(helper: LeBaseViewHolder, item: HomePageGroupModel, position: Int) {
        super.convert(helper, item, position)
        // A null list returns without touching or hiding the views. Unlike the scroller modules,
        // an empty list also leaves the views untouched.
        val modules = item.topic_modular_public_infos ?: return
        val itemsViews = arrayOf<View>(helper.getView(R.id.left),helper.getView(R.id.right))
        // Index 0 fills the left view and index 1 the right view. Entries beyond two are ignored,
        // and a column with no entry keeps whatever it showed before.
        itemsViews.forEachIndexed { i, v ->
            if (modules.size > i) {
                val module = modules[i]
                val mainTitleView = v.findViewById<TextView>(R.id.tv_main_title)
                mainTitleView.text = module.m_title
                // The color is applied only when checkColor accepts it. Otherwise the text keeps
                // its current color, which may come from a recycled view.
                if (ColorUtils.checkColor(module.m_color)){
                    mainTitleView.setTextColor(Color.parseColor(module.m_color))
                }
                val vice = v.findViewById<TextView>(R.id.tv_vice_title)
                vice.text = module.s_title
                if (ColorUtils.checkColor(module.s_color)){
                    vice.setTextColor(Color.parseColor(module.s_color))
                }
                val ivImgLeft = v.findViewById<ImageView>(R.id.iv_img_left)
                val ivImgRight = v.findViewById<ImageView>(R.id.iv_img_right)
                // Both images use the same placeholder while their separate URLs load.
                ImageHelper.with(mContext)
                    .load(module.image_url, R.drawable.seat_goods231x231)
                    .into(ivImgLeft)
                ImageHelper.with(mContext)
                    .load(module.image_url2, R.drawable.seat_goods231x231)
                    .into(ivImgRight)

                // The left image opens url1 and the right image opens url2, so one entry carries
                // two links.
                ivImgLeft.setOnClickListener {
                    WebViewActivity.pushBusUrl(mContext, module.url1)
                    // Tracking positions count images rather than entries. For example, the right
                    // column (i = 1) reports 2 for its left image and 3 for its right image.
                    trackClick(item, i*2, module.url1)
                }
                ivImgRight.setOnClickListener {
                    WebViewActivity.pushBusUrl(mContext, module.url2)
                    trackClick(item, i*2 + 1, module.url2)
                }
            }
        }
    }

    override fun layout(): Int = R.layout.adapter_image_text_2_layout
}
