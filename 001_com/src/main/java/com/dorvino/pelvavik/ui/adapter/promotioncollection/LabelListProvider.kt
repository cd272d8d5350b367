/*
 * Binds a row that shows a title and a wrapping group of tag views, one per string in the item's
 * label list. Tapping the title toggles an expanded state. The expanded flag is stored on the item
 * itself, and each toggle is reported to the adapter's listener as an expand or a contract.
 */
package com.dorvino.pelvavik.ui.adapter.promotioncollection

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.PromotionCollectionVo
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.view.WarpViewGroup

/**
 * 赠品+商品标签
 *
 */
class LabelListProvider : BaseItemProvider<PromotionCollectionVo, BaseViewHolder>() {

    var listener: PromotionExtraListener? = null

    override fun convert(
        helper: BaseViewHolder?,
        data: PromotionCollectionVo?,
        position: Int
    ) {
        val warpViewGroup = helper?.getView<WarpViewGroup>(R.id.view_warp)
        val titleView = helper?.getView<TextView>(R.id.textView_label_tag_title)?.apply {
            text = data?.title
        }
        val labelList = data?.labelList
        // The title text is set before this check, so an item with missing or empty labels still
        // shows its title. The tag area turns INVISIBLE and keeps its space, and no click handler
        // is set.
        if ((data == null) || (labelList == null) || (labelList.isEmpty())) {
            warpViewGroup?.visibility = View.INVISIBLE
            return
        }
        // Clears tags left from an earlier bind of this recycled holder before adding fresh ones.
        warpViewGroup?.removeAllViews()
        warpViewGroup?.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(mContext)
        for (labelVo: String in labelList) {
            if (warpViewGroup == null) continue
            // Each label becomes one inflated TextView, added in list order.
            val tvTag = inflater.inflate(R.layout.view_hollow_flash_red_tag, null) as TextView
            tvTag.text = labelVo
            warpViewGroup.addView(tvTag)
        }

        if (titleView != null) {
            titleView.setOnClickListener {
                // Flips native_expand on the item and swaps the arrow to match. False becomes
                // true, with an up arrow and an expand callback. True becomes false, with a down
                // arrow and a contract callback.
                if (!data.native_expand) {
                    data.native_expand = true
                    listener?.onExpand()
                    val drawable = mContext.resources.getDrawable(R.drawable.product_sale_arrow_up)
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                } else {
                    data.native_expand = false
                    listener?.onContract()
                    val drawable = mContext.resources.getDrawable(R.drawable.product_sale_arrow_down)
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                }
            }
        }
    }

    override fun layout(): Int {
        return R.layout.provider_label_list
    }

    override fun viewType(): Int {
        return 4
    }
}
