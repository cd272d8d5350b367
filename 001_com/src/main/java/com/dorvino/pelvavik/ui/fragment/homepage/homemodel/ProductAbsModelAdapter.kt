/*
 * Binds a home page product module by showing a HomePageGroupModel's product list in an inner grid
 * RecyclerView. Subclasses fix the column count, which sets the grid span, the spacing, the name
 * text size and the first argument to PriceGroupView. The inner adapter, item spacing and grid
 * layout manager are created only when the holder's list has no adapter yet; later binds reuse
 * that adapter and only swap in new data. Tapping a product records the source, calls trackClick
 * and opens the product detail screen for its sku.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.PriceGroupView
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.GridSpaceItemDecoration
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.HomePageModelProductVo

/**
 * 首页商品类模块抽象Adapter
 */
abstract class ProductAbsModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>() {


    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel, position: Int) {
        super.convert(helper, data, position)
        val productList = data.cms_product_res_list
        val recyclerView = helper.getView<RecyclerView?>(R.id.rv_group)
        // A recycled holder's list still carries the adapter built here, so the decoration and
        // layout manager are added only once and do not pile up on rebind.
        val adapter = if (recyclerView?.adapter == null) {
            val adapter = object : BaseQuickAdapter<HomePageModelProductVo, BaseViewHolder>(R.layout.adapter_model_product_group_item) {
                override fun convert(helper: BaseViewHolder, item: HomePageModelProductVo) {
                    val tv_product_name = helper.getView<TextView>(library.liuyh.com.lelibrary.R.id.tv_product_name)
                    val iv_product_image = helper.getView<ImageView>(R.id.iv_product_image)
                    val iv_promotion_image = helper.getView<ImageView>(R.id.iv_promotion_image)
                    ImageHelper.with(mContext).load(item.url, R.drawable.seat_goods231x231).into(iv_product_image)
                    ImageHelper.with(mContext).load(item.sale_image_url, 0).into(iv_promotion_image)
                    if (item.is_haitao == 1) {
                        // Example: the name Tea becomes " 海  Tea", and the span over index 1 draws
                        // the overseas icon in place of 海, with a space on each side.
                        val ss = SpannableStringBuilder("  ${item.name}")
                        ss.insert(0, " 海")
                        ss.setSpan(CenterAlignImageSpan(mContext, R.drawable.search_list_overseas), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        tv_product_name.text = ss

                    } else {
                        tv_product_name.text = item.name
                    }
                    // Three- and four-column grids shrink names to 11dp, while two columns keep
                    // the layout's size.
                    if (getNumColumns() == 3||getNumColumns() == 4) {
                        tv_product_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    }
                    helper.getView<PriceGroupView>(R.id.view_group_layout).setData(getNumColumns(), item.price_template, item.price_type, item.price_for_estimate, item.price_type_cn)
                    helper.itemView.setOnClickListener {
                        AppTrackUtils.saveFrom("专题页", null, null)
                        // layoutPosition is the item's index within this inner grid.
                        trackClick(data, helper.layoutPosition, item.sku)
                        ProductDetailActivity.invokeActivity(mContext, item.sku, SensorsOriginVo("首页", "", ""))
                    }
                }
            }
            val horizontalSpan: Int
            val verticalSpan: Int
            // Two columns get space_vertical_7 gaps and three or four columns get
            // space_vertical_4, with the same value used in both directions.
            if (getNumColumns() == 2) {
                horizontalSpan = R.dimen.space_vertical_7
                verticalSpan = R.dimen.space_vertical_7
            } else {
                horizontalSpan = R.dimen.space_vertical_4
                verticalSpan = R.dimen.space_vertical_4
            }
            val builder = GridSpaceItemDecoration.Builder(mContext)
                    .setHorizontalSpan(horizontalSpan)
                    .setVerticalSpan(verticalSpan)
                    .setShowLastLine(false)
            recyclerView?.addItemDecoration(builder.build())
            recyclerView?.layoutManager = GridLayoutManager(mContext, getNumColumns())
            adapter
        } else {
            // Assumes rv_group only ever receives the adapter built above, so this unchecked cast
            // holds.
            val adapter = recyclerView.adapter as BaseQuickAdapter<HomePageModelProductVo, BaseViewHolder>
            adapter
        }
        // Replaces the inner list with this group's products on every bind, whether the adapter is
        // new or reused.
        adapter.setNewData(productList)
        recyclerView?.adapter = adapter
    }

    /**
     * Span count of the inner grid; Product2, Product3 and Product4ModelAdapter return 2, 3 and 4.
     */
    protected abstract fun getNumColumns(): Int

    /**
     * Module layout for the provider; its rv_group view hosts the product grid.
     */
    override fun layout(): Int {
        return R.layout.adapter_model_product_group
    }


}
