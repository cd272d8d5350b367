package com.dorvino.pelvavik.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.model.FilterProductVo

/**
 * Search-provider row for view type 1006. Tags come from awardtag. Each position is tracked once
 * as viewed. A description is shown only for award items with a title, and a price label is chosen
 * by product_type.
 */
class RecommendListProvider : BaseSearchProvider() {

    /**
     * Positions already reported. The list is never cleared, so a position is tracked only once
     * for this provider's lifetime, even if different data later binds there.
     */
    private val logList = ArrayList<Int>()
    override fun layout(): Int {
        return R.layout.adapter_recommend_list
    }

    override fun viewType(): Int {
        return 1006
    }

    override fun getTagList(data: FilterProductVo?): List<String>? {
        return data?.awardtag
    }

    override fun convert(helper: BaseViewHolder, data: FilterProductVo?, position: Int) {
        // The base binding runs first so the fields set below override anything it set on the same
        // views.
        super.convert(helper, data, position)
        // The check happens on bind, so scrolling back to an already-bound position sends nothing.
        val hasLog = logList.contains(position)
        if(!hasLog){
            logList.add(position)
            // data?.sku may be null when data is null, and the event is still sent.
            AppTrackUtils.trackRecView(mContext,"商详页相关推荐查看全部","相关推荐",data?.sku,position)
        }

        val description = helper.getView<TextView>(R.id.textView_product_description)
        // Requires is_award exactly 1 and a non-empty post_title; null data also hides the view.
        if(data != null && data.is_award == 1 && !TextUtils.isEmpty(data.post_title)) {
            description.visibility = View.VISIBLE
            description.text = data.post_title
        }else{
            description.visibility = View.GONE
        }

        val priceLabel = helper.getView<TextView>(R.id.tv_price_label)
        // Types 1, 2 and 3 each show a fixed label. Any other value, or null data, hides it.
        when(data?.product_type){
            1 -> {
                priceLabel.visibility = View.VISIBLE
                priceLabel.text = "秒杀"
            }
            2 -> {
                priceLabel.visibility = View.VISIBLE
                priceLabel.text = "特价"
            }
            3 -> {
                priceLabel.visibility = View.VISIBLE
                priceLabel.text = "预估到手"
            }
            else -> priceLabel.visibility = View.GONE
        }
    }

}
