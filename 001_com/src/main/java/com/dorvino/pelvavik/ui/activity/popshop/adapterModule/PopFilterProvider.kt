/*
 * Binds the filter bar for item type 1003, with sort buttons and an optional grid or list toggle,
 * and reports taps to an OnFilterClickListener. convert stores the price button and button array
 * in provider fields, so setCheckFilter works on the views from the latest bind. Calling it before
 * any bind throws, because buttonArray is null. The price button's tag holds an Int sort type that
 * is handed to the listener with the tapped index. The listener can be set through setMListener or
 * setOnFilterClickListener.
 */
package com.dorvino.pelvavik.ui.activity.popshop.adapterModule

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.legacy.widget.Space
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.popshop.PopDataUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.model.PopStoreModuleVo

class PopFilterProvider : BaseItemProvider<PopStoreModuleVo, LeBaseViewHolder>() {

    private var priceBtn: TextView? = null
    private var buttonArray: Array<TextView?>? = null
    private var mListener: OnFilterClickListener? = null
    /**
     * Starts as grid mode and flips on each switch tap; setGrid overrides it without changing the
     * icon.
     */
    private var isGird : Boolean = true

    override fun viewType(): Int {
        return  1003
    }

    override fun layout(): Int {
        return R.layout.adapter_pop_filter
    }

    fun getMListener(): OnFilterClickListener? {
        return mListener
    }

    fun setMListener(mListener: OnFilterClickListener?) {
        this.mListener = mListener
    }

    fun setGrid(isGrid : Boolean){
        isGird = isGrid
    }

    /**
     * position indexes buttonArray: 0 to 2 when filter type is 2, otherwise 0 to 3. type is
     * written to the price tag first, so setCheckedStatus and later clicks see it.
     */
    fun setCheckFilter(position: Int,type: Int){
        priceBtn?.tag = type
        PopDataUtils.setCheckedStatus(mContext, buttonArray!!, buttonArray!![position], priceBtn)
    }

    fun setOnFilterClickListener(listener: OnFilterClickListener) {
        mListener = listener;
    }

    override fun convert(helper: LeBaseViewHolder?, item: PopStoreModuleVo?, position: Int) {
        val lp = helper?.itemView?.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        lp?.isFullSpan = true

        val linearLayoutBg = helper?.getView<LinearLayout>(R.id.parent_bg_layout)
        val textViewAll = helper?.getView<TextView>(R.id.tv_recommend)
        val textViewSales = helper?.getView<TextView>(R.id.textView_sales_click)
        val textViewNew = helper?.getView<TextView>(R.id.textView_new_goods)
        priceBtn = helper?.getView<TextView>(R.id.textView_price_click)
        val space = helper?.getView<Space>(R.id.view_space)
        val switchButton = helper?.getView<ImageView>(R.id.iv_switch)

        // Throws if item or its native_is_search is null.
        if (item?.native_is_search!!) {
            linearLayoutBg?.setBackgroundResource(R.drawable.shape_bottom_radius_8_solid_white)
            textViewAll?.text = "综合"
        } else {
            textViewAll?.text = "综合"
            linearLayoutBg?.setBackgroundResource(R.drawable.shape_bottom_radius_8_solid_white)
        }

        // Flips the mode first, then loads the icon for the new mode, navbar_type_list while in
        // grid, and tells the listener.
        switchButton?.setOnClickListener {
            isGird = !isGird
            if (isGird){
                Glide.with(mContext).load(R.drawable.navbar_type_list).into(switchButton!!)
            }else{
                Glide.with(mContext).load(R.drawable.navbar_type_pic).into(switchButton!!)
            }
            mListener?.onSwitchListOrGird(isGird)
        }

        // Type 2 shows the switch and hides the new-goods button, leaving three buttons with the
        // price button at index 2. Type 1 and any other value hide the switch and keep four
        // buttons, with the price button at index 3.
        val filterType = item?.native_filter_type
        if (filterType == 1){
            ViewUtil.setViewVisibility(View.GONE, space,switchButton)
            ViewUtil.setViewVisibility(View.VISIBLE, textViewNew)
            buttonArray = arrayOf(textViewAll,textViewSales,textViewNew,priceBtn)
        }else if (filterType == 2){
            ViewUtil.setViewVisibility(View.VISIBLE, space,switchButton)
            ViewUtil.setViewVisibility(View.GONE, textViewNew)
            buttonArray = arrayOf(textViewAll,textViewSales,priceBtn)
        }else{
            ViewUtil.setViewVisibility(View.GONE, space, switchButton)
            ViewUtil.setViewVisibility(View.VISIBLE, textViewNew)
            buttonArray = arrayOf(textViewAll,textViewSales,textViewNew,priceBtn)
        }

        // Listener indices follow buttonArray order, so one index can mean different buttons under
        // different filter types.
        buttonArray?.forEachIndexed { index, textView ->
            run {
                textView?.setOnClickListener {
                    // An unset tag counts as 0. A non-Int tag would throw here. The type is read
                    // before setCheckedStatus runs for this tap.
                    val type = if (priceBtn?.tag == null) 0 else priceBtn?.tag as Int
                    mListener?.onClick(index, type)
                    PopDataUtils.setCheckedStatus(mContext, buttonArray!!, it as TextView, priceBtn)
                }
            }
        }
    }

    /**
     * onClick receives the tapped button's index and the price sort type. onSwitchListOrGird
     * receives the mode after the toggle.
     */
    interface OnFilterClickListener {
        fun onClick(position: Int, type: Int)

        fun onSwitchListOrGird(isGird : Boolean)
    }
}
