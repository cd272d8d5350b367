/*
 * Drives a category sidebar that draws the chosen category's name in the highlight color and can
 * smoothly scroll a category toward the center. The selection is stored as the text form of a
 * category_id, so setCheckedTag and moveToTag both expect category ids as strings.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.graphics.Color
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 商城侧边栏adapter
 */

class StoreClassifyAdapter : BaseQuickAdapter<StoreCategoryVo, BaseViewHolder>(R.layout.adapter_store_sup_classify) {
    /**
     * Taken from the attached RecyclerView on the first scroll. That layout manager must be a
     * CenterLayoutManager.
     */
    var layoutManager: CenterLayoutManager?=null

    private var tag: String? = null

    fun moveToCenter(position: Int) {
        if (layoutManager == null){
            layoutManager =  recyclerView.layoutManager as? CenterLayoutManager
        }

        layoutManager!!.smoothScrollToPosition(recyclerView,position)
    }

    /**
     * 根据tag计算出当前位置，然后控制居中
     */
    fun moveToTag(tag:String?){
        // Stays 0 when no category id matches, so an unknown tag scrolls to the first entry.
        var moveTo = 0
        run loop@{
            data.forEachIndexed{index, storeCategoryVo ->
                if (tag == storeCategoryVo.category_id.toString()){
                    moveTo = index
                    // Exits the forEachIndexed loop on the first match, so the earliest duplicate
                    // id wins.
                    return@loop
                }
            }
        }
        moveToCenter(moveTo)
    }

    fun setCheckedTag(tag: String?) {
        this.tag = tag
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: StoreCategoryVo?) {
        val nameTextView = helper.getView<TextView>(R.id.tv_classify_name)
        // Both branches set the color because row views are reused. A null category_id compares as
        // the text null.
        if (item?.category_id.toString() == tag) {
            nameTextView.setTextColor(Color.parseColor("#ff5000"))
        } else {
            nameTextView.setTextColor(Color.parseColor("#333333"))
        }
        nameTextView.text = item?.c_name
    }

}
