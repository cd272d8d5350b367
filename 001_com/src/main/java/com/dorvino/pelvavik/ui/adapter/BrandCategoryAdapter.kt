/*
 * Shows category rows, each with a title and a nested three-column grid of its sub-items. A tap on
 * a title hands the row's item to threeLevelClick, and the nested SubBrandCategoryAdapter receives
 * fourLevelClick for taps on the grid entries.
 */
package com.dorvino.pelvavik.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.GridSpaceItemDecoration
import com.pelvavik.library.le_library.model.BrandHouseVo

class BrandCategoryAdapter(
        var threeLevelClick: (BrandHouseVo?) -> Unit,
        var fourLevelClick: (BrandHouseVo?) -> Unit
) : BaseQuickAdapter<BrandHouseVo, BaseViewHolder>(R.layout.adapter_pop_category) {

    override fun convert(helper: BaseViewHolder, item: BrandHouseVo?) {
        // The title id comes from the busmodule R class, not this module's R.
        val tvCategoryName = helper.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
        tvCategoryName?.text = item?.classify_name
        val rvSubCategory = helper.getView<RecyclerView>(R.id.fgv_category_list)
        val subList: List<BrandHouseVo>? = item?.list
        // A null item or an empty sub-list hides the grid instead of showing an empty one.
        if (item != null && !subList.isNullOrEmpty()) {
            rvSubCategory?.visibility = View.VISIBLE
            val adapter = rvSubCategory?.adapter
            // The grid is set up only the first time a recycled holder is bound, and later binds
            // only swap its data. Without this check, each bind would add another item decoration
            // to the same grid.
            if (null == adapter) {
                rvSubCategory?.layoutManager = GridLayoutManager(mContext, 3)
                rvSubCategory?.addItemDecoration(
                        GridSpaceItemDecoration.Builder(mContext)
                                .setHorizontalSpan(R.dimen.space_horizontal_4)
                                .setVerticalSpan(R.dimen.space_vertical_4)
                                .setShowLastLine(false).setColor(Color.parseColor("#00000000")).build())
                rvSubCategory?.isNestedScrollingEnabled = false
                rvSubCategory?.setHasFixedSize(true)
                val subCategoryAdapter = SubBrandCategoryAdapter(fourLevelClick)
                rvSubCategory?.adapter = subCategoryAdapter
                subCategoryAdapter.setNewData(item.list)
            } else {
                (adapter as SubBrandCategoryAdapter).setNewData(item.list)
            }
        } else {
            rvSubCategory?.visibility = View.GONE
        }
        val llTitleLayout = helper.getView<LinearLayout>(R.id.ll_category_title)
        // The listener is replaced on every bind, so it reports the item now in the row, which may
        // be null.
        llTitleLayout?.setOnClickListener {
            threeLevelClick.invoke(item)
        }
    }
}
