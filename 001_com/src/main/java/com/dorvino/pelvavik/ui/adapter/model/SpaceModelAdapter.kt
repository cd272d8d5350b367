/*
 * Renders the spacer module. The holder's image view is shown at the server-given height with the
 * server color and opacity. When that height is missing, not numeric, or not positive, the view is
 * hidden.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dorvino.pelvavik.comm.utils.ColorUtils
import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel

class SpaceModelAdapter : BaseItemProvider<HomePageGroupModel, LeBaseViewHolder>() {
    override fun viewType(): Int = HomePageModelType.MODEL_SPACE_GROUP.toInt()

    override fun layout(): Int = R.layout.adapter_model_space_group

    override fun convert(helper: LeBaseViewHolder, item: HomePageGroupModel?, position: Int) {
        // A null item returns without touching the view, so a recycled holder keeps whatever state
        // it had.
        item ?: return
        val iv_space = helper.getView<ImageView>(R.id.iv_space)
        val serverHeightStr = item.spacing_height

        // toIntOrNull gives null for text such as "abc" or "12.5". That case, like "0" or "-3",
        // takes the GONE branch.
        val spaceHeight = serverHeightStr?.toIntOrNull()
        if (spaceHeight != null && spaceHeight > 0) {
            iv_space.visibility = View.VISIBLE
            // The parsed number is used directly as a pixel height, so "20" gives 20 px, at full
            // width.
            iv_space.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spaceHeight)
            // An empty color falls back to fully transparent "#00000000".
            iv_space.setBackgroundColor(ColorUtils.parseColor(if (TextUtils.isEmpty(item?.spacing_color)) "#00000000" else item?.spacing_color))
            // Only is_through == true makes the spacer fully transparent; false or null keeps it
            // opaque.
            iv_space.alpha = if (item?.is_through == true) 0F else 1F
        } else {
            iv_space.visibility = View.GONE
        }
    }
}
