/*
 * Binds each age group to a title and a nested list. In that list, CategoryContentAdapter shows
 * the group's sub-categories regrouped into rows of a fixed width, along with the category chosen
 * in the fragment.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.CategoryVo
import com.dorvino.pelvavik.model.GridSubCategoryVo
import com.dorvino.pelvavik.model.SubAgeCatVo
import com.dorvino.pelvavik.model.SubCategoryVo
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter

class AgeCategoryAdapter(context: Context, private var mSelectCategory: CategoryVo) : BaseFrameAdapter<SubAgeCatVo>(context) {

    /**
     * Packs the flat list into rows of at most columns items. The current row is read before the
     * overflow check, so the item that fills a row still lands in it, and only the next item
     * starts a new row: with columns 3, five items give rows of 3 and 2. sub_list must be
     * non-null.
     */
    private fun transformList2Grid(sub_list: MutableList<out SubCategoryVo>?, columns: Int): MutableList<GridSubCategoryVo> {
        var tempGridList: MutableList<GridSubCategoryVo> = arrayListOf<GridSubCategoryVo>(GridSubCategoryVo())
        var position = 0
        for (vo in sub_list!!) {
            var gridModel: GridSubCategoryVo = tempGridList[position]
            if (gridModel.columns.size + 1 >= columns) {
                tempGridList.add(GridSubCategoryVo())
                position++
            }
            gridModel.columns.add(vo)
        }
        // An input that ends on a full row, such as exactly 3 items, or an empty input leaves a
        // trailing empty row, which this removes. Empty input therefore yields an empty list.
        tempGridList.removeAll { it.columns.size == 0 }
        return tempGridList
    }

    override fun onViewAttach(position: Int, item: SubAgeCatVo, convertView: View?) {
        var textViewTitle = ViewHolder.get<TextView>(convertView, R.id.textview_title)
        textViewTitle.text = item.c_name
        var listView = ViewHolder.get<ListView>(convertView, R.id.listview_age_category)
        // A fresh inner adapter is built on every bind, so a recycled row never keeps a previous
        // group's data.
        var adapter: BaseFrameAdapter<GridSubCategoryVo> = CategoryContentAdapter(context, 0,mSelectCategory)
        listView.adapter = adapter
        var subList: MutableList<out SubCategoryVo>? = item.sub_list
        var gridViewList = transformList2Grid(subList, 3)
        adapter.resetData(gridViewList)

    }

    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.adapter_age_category, null, false)
    }

}
