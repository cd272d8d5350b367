/*
 * Renders a list of city names and highlights at most one row as the selected one. The adapter
 * keeps a single selected index that starts at 0, so the first row is highlighted before
 * setSelectPosition is ever called. Changing the index redraws every row, which clears the old
 * highlight and applies the new one.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.response.GetShopAddressResponse
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter

class CityListAdapter(context: Context) : BaseFrameAdapter<GetShopAddressResponse.CityVo>(context) {

    /**
     * Index of the highlighted row. It is not checked against the item count, so an index outside
     * the list leaves every row unhighlighted.
     */
    private var selectPosition = 0

    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.adapter_shop_city_item, parent, false)
    }

    override fun onViewAttach(position: Int, item: GetShopAddressResponse.CityVo, convertView: View) {

        val item_layout = ViewHolder.get<View>(convertView, R.id.layout_city_item)
        val textview_title = ViewHolder.get<TextView>(convertView, R.id.textview_title)
        val view_shop_selected_region = ViewHolder.get<View>(convertView, R.id.view_shop_selected_region)
        textview_title.text = item.city
        // Both branches set every style because row views are reused. A view last drawn as
        // selected must have its background, marker and text color reset when it shows another
        // city.
        if (selectPosition == position) {
            item_layout.setBackgroundColor(context.resources.getColor(R.color.le_base_background))
            view_shop_selected_region.visibility = View.VISIBLE
            textview_title.setBackgroundColor(context.resources.getColor(R.color.le_base_background))
            textview_title.setTextColor(context.resources.getColor(R.color.le_color_text_accent))
        } else {
            item_layout.setBackgroundColor(context.resources.getColor(R.color.le_color_white))
            view_shop_selected_region.visibility = View.GONE
            textview_title.setBackgroundColor(context.resources.getColor(android.R.color.white))
            textview_title.setTextColor(context.resources.getColor(R.color.le_color_text_primary))
        }
    }

    /**
     * Redraws the whole list, not only the two affected rows. For example, moving from 0 to 3
     * rebinds every row: row 0 turns white and row 3 gets the marker.
     */
    fun setSelectPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }
}
