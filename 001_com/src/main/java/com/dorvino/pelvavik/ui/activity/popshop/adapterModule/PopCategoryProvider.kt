/*
 * Binds a full-width category block in the store's staggered list: a title row plus a three-column
 * grid of subcategory names. The provider keeps state across binds. firstPosition records the
 * adapter position from the first convert call, and only that block gets a zero top margin. Each
 * item view's nested RecyclerView gets its layout manager, decoration and SubCategoryAdapter once,
 * and later binds only swap the list. Tapping the title or a subcategory opens
 * PopCategoryListActivity with the store id and category type.
 */
package com.dorvino.pelvavik.ui.activity.popshop.adapterModule

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.popshop.PopCategoryListActivity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.GridSpaceItemDecoration
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.model.PopStoreModuleVo
import com.pelvavik.library.le_library.model.PopSubCategoryVo

class PopCategoryProvider : BaseItemProvider<PopStoreModuleVo, LeBaseViewHolder>() {

    /**
     * Set once, by the first convert call, and kept for the provider's lifetime, so a later change
     * to the list does not move it.
     */
    private var firstPosition: Int = 0
    private var isFirst: Boolean = true

    override fun convert(helper: LeBaseViewHolder?, data: PopStoreModuleVo?, position: Int) {
        // Full span makes the block cover every column of the staggered grid rather than one cell.
        val lp = helper?.itemView?.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        lp?.isFullSpan = true
        if (isFirst) {
            isFirst = false
            firstPosition = position
        }
        val viewGroupLayout = helper?.getView<LinearLayout>(R.id.ll_item_layout)
        // The layout must contain ll_item_layout; a null helper or missing view throws here.
        val params = viewGroupLayout!!.layoutParams as LinearLayout.LayoutParams
        // Only the first category block sits flush with the item above it
        if (firstPosition == position){
            params.setMargins(0, 0, 0, 0)
        }else{
            // Every block after the first gets a 10 dp gap above it, converted to pixels by
            // ViewUtil.dip2px.
            params.setMargins(0, ViewUtil.dip2px(mContext, 10f), 0, 0)
        }
        viewGroupLayout.layoutParams = params
        helper?.getView<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)?.text = data?.search_key
        val recyclerView = helper?.getView<RecyclerView>(R.id.fgv_category_list)
        val subCategoryVos = data?.sub_category_list
        // A null or empty subcategory list hides the grid, leaving only the title row.
        if (subCategoryVos.isNullOrEmpty()) {
            recyclerView?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.VISIBLE
            val adapter = recyclerView?.adapter
            // A null adapter means this RecyclerView has not been set up yet. Setup runs only
            // then, so a recycled view does not stack a second item decoration.
            when (adapter) {
                null -> {
                    recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
                    recyclerView?.addItemDecoration(GridSpaceItemDecoration.Builder(mContext).setHorizontalSpan(R.dimen.space_horizontal_4).setVerticalSpan(R.dimen.space_vertical_4).setShowLastLine(false).setColor(Color.parseColor("#00000000")).build())
                    recyclerView?.isNestedScrollingEnabled = false
                    recyclerView?.setHasFixedSize(true)
                    // data!! holds here because a non-empty subCategoryVos can only come from a
                    // non-null data.
                    val subCategoryAdapter = SubCategoryAdapter(mContext, data!!.pop_store_id, data.popCategoryType)
                    recyclerView?.adapter = subCategoryAdapter
                    subCategoryAdapter.resetData(subCategoryVos)
                }
                else -> {
                    (adapter as SubCategoryAdapter).resetData(subCategoryVos)
                }
            }
        }
        // The jump happens only when search_id is non-null; otherwise the tap does nothing.
        helper?.getView<LinearLayout>(R.id.ll_category_title)?.setOnClickListener {
            data?.search_id?.let { searchId -> PopCategoryListActivity.jump(mContext, data.popCategoryType, searchId, data.search_key, data.pop_store_id) }
        }
    }

    /**
     * 1005 is the item type code that sends PopStoreModuleVo items to this provider.
     */
    override fun viewType(): Int {
        return 1005
    }

    override fun layout(): Int {
        return R.layout.adapter_pop_category
    }

    /**
     * Binds each PopSubCategoryVo to a text cell and passes the store id and category type from
     * the block that created it.
     */
    class SubCategoryAdapter(context: Context, popStoreId: String, val popCategoryType: Int) : BaseRecyclerFrameAdapter<PopSubCategoryVo>(context) {

        private var mPopStoreId = popStoreId

        override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            return inflater.inflate(R.layout.adapter_sub_category, parent, false)
        }

        override fun onViewAttach(position: Int, item: PopSubCategoryVo, viewHolder: BaseRecyclerViewHolder) {
            viewHolder.findViewById<TextView>(R.id.tv_category).apply {
                text = item.sub_name
                setOnClickListener {
                    // A tap is ignored when sub_name is null; otherwise it opens the list for that
                    // sub_category_id.
                    item.sub_name?.let { subName -> PopCategoryListActivity.jump(this@SubCategoryAdapter.context, popCategoryType, item.sub_category_id, subName, mPopStoreId) }
                }
            }
        }
    }
}
