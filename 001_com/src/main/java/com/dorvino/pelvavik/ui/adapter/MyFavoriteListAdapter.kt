/*
 * Binds each favorite-product row in a paged list and keeps the selection state on each item's own
 * `selected` flag, so it survives view recycling. A row shows a tap-to-select icon only while
 * `isShow` is true. Tapping it updates the item, reports through `allSelectListener` whether every
 * item is now selected, and redraws the list. `selectDatas` rebuilds the selected subset from
 * `data` on every read. `clearSelect` resets the flags without redrawing. Product status chooses
 * between a greyed unavailable style with a label and the normal style, which adds a price-drop
 * line computed from `prod_amount` and `mark_amount`.
 */
package com.dorvino.pelvavik.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest
import com.dorvino.pelvavik.model.response.GetFavoriteProdResponse.ProductFavoriteBaseVo
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.dao.BaseProvider
import com.dalsaza.libs.core.dao.SharedPreferencesProvider
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale

class MyFavoriteListAdapter(
    context: Context,
    var allSelectListener: (Boolean) -> Unit
) : BasePagingFrameAdapter<ProductFavoriteBaseVo>(context) {
    /**
     * Initialized once at construction with the token read at that moment, so a later token change
     * does not replace this provider.
     */
    var provider: BaseProvider.Provider? = SharedPreferencesProvider().getProvider(
        context, TokenOperation.getToken(
            context
        )
    )
    /**
     * Read on every bind, so a change is only visible once rows are rebound, for example after
     * notifyDataSetChanged.
     */
    var isShow = false
    var mDf = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
    /**
     * Passing the parent with attach=false lets the root take the parent's layout params without
     * being added to it.
     */
    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.adapter_user_favorite_item, parent, false)
    }

    override fun onViewAttach(
        position: Int,
        item: ProductFavoriteBaseVo,
        convertView: View
    ) {
        val mNameTextView = ViewHolder.get<TextView>(
            convertView,
            R.id.textview_user_favorite_item_name
        )
        val mDescTextView = ViewHolder.get<TextView>(
            convertView,
            R.id.textview_user_favorite_item_desc
        )
        val mPriceTextView = ViewHolder.get<TextView>(
            convertView,
            R.id.textview_user_favorite_item_price
        )
        val originalPriceTextView = ViewHolder.get<TextView>(
            convertView,
            R.id.textview_user_favorite_item_sub_price
        )
        val stockTextView = ViewHolder.get<TextView>(
            convertView,
            R.id.tv_stock_mark
        )
        val mPicImageView = ViewHolder.get<RoundAngleImageView>(
            convertView,
            R.id.imageview_user_favorite_item_pic
        )
        val mPicFlagImageView = ViewHolder.get<ImageView>(
            convertView,
            R.id.imageview_user_favorite_item_pic_flag
        )
        val mAddShoppingCart = ViewHolder.get<ImageView>(
            convertView,
            R.id.cart_icon
        )
        // The listener is replaced on every bind, so it always uses the item currently shown in
        // this row. It posts quantity 1 and maps is_ht to 1/0, and its empty callback ignores the
        // result.
        mAddShoppingCart.setOnClickListener { v ->
            val request =
                PostShoppingCartRequest(item.sku, null, 1, if (item.is_ht) 1 else 0)
            ShoppingCartOperation(ShoppingCartUrlProvider()).postShoppingCart(
                context, request
            ) { }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val mSelectIcon = ViewHolder.get<ImageView>(
            convertView,
            R.id.cb_select_icon
        )
        // The item flag is set before selectDatas is counted; the other order would use a stale
        // count. With 3 of 3 items selected the listener gets true, and with 2 of 3 it gets false.
        mSelectIcon.setOnClickListener { v ->
            mSelectIcon.isSelected = !mSelectIcon.isSelected
            item.selected = mSelectIcon.isSelected
            //通知更新
            allSelectListener.invoke(selectDatas.size == data.size)
            // Rebinds every row, so any view derived from selection state is redrawn, not only
            // this icon.
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Hiding the icon outside edit mode leaves item.selected untouched, so selections reappear
        // when isShow is turned back on.
        if (isShow) {
            mSelectIcon.visibility = View.VISIBLE
            mSelectIcon.isSelected = item.selected
        } else {
            mSelectIcon.visibility = View.GONE
        }
        stockTextView.text = item.store_stock_remark
        stockTextView.visibility =
            if (TextUtils.isEmpty(item.store_stock_remark)) View.GONE else View.VISIBLE
        //判断一下商品状态
        when (item.status) {
            2 -> {
                //已下架
                mPicFlagImageView.visibility = View.VISIBLE
                mPicFlagImageView.setImageResource(R.drawable.order_goodlabel_soldout)
                mNameTextView.setTextColor(context.resources.getColor(R.color.le_color_text_gray))
                //商品属性信息
                mDescTextView.setTextColor(context.resources.getColor(R.color.le_color_text_gray))
                //商品价格
                mPriceTextView.setTextColor(context.resources.getColor(R.color.le_color_text_gray))
                originalPriceTextView.visibility = View.GONE
                // Unavailable products cannot be added to the cart from this row.
                mAddShoppingCart.visibility = View.GONE
            }
            1 -> {
                //无货
                mPicFlagImageView.visibility = View.VISIBLE
                mPicFlagImageView.setImageResource(R.drawable.order_goodlabel_stockout)
                mNameTextView.setTextColor(context.resources.getColor(R.color.le_color_text_gray))
                //商品属性信息
                mDescTextView.setTextColor(context.resources.getColor(R.color.le_color_text_gray))
                //商品价格
                mPriceTextView.setTextColor(context.resources.getColor(R.color.le_color_text_gray))
                originalPriceTextView.visibility = View.GONE
                mAddShoppingCart.visibility = View.GONE
            }
            else -> {
                mPicFlagImageView.visibility = View.GONE
                mAddShoppingCart.visibility = View.VISIBLE
                mNameTextView.setTextColor(context.resources.getColor(R.color.le_color_text_primary))
                //商品属性信息
                mDescTextView.setTextColor(context.resources.getColor(R.color.le_color_text_tertiary))
                //商品价格
                mPriceTextView.setTextColor(context.resources.getColor(R.color.le_color_text_accent))
                // Both amounts must be non-null and non-empty. A non-numeric string would make
                // Double.valueOf throw NumberFormatException.
                if (item.prod_amount != null && null != item.mark_amount && !TextUtils.isEmpty(
                        item.prod_amount
                    ) && !TextUtils.isEmpty(item.mark_amount)
                ) {
                    // 售价
                    val sellPrice = mDf.format(java.lang.Double.valueOf(item.prod_amount)).toDouble()
                    // 市场价
                    val marketPrice = mDf.format(java.lang.Double.valueOf(item.mark_amount)).toDouble()
                    // 售价 - 市场价
                    val priceDiffer = sellPrice - marketPrice
                    // A zero difference hides the line.
                    if (priceDiffer == 0.0) {
                        // Both values are rounded to two decimals before subtracting, so 10.001
                        // against 10.00 gives 10.0 - 10.0 = 0.0 and the line is hidden.
                        originalPriceTextView.visibility = View.GONE
                    } else {
                        // For a price drop the text reads like "已降价5.00元" for 95.00 vs 100.00.
                        val priceNotString = mDf.format(Math.abs(priceDiffer))
                        originalPriceTextView.visibility = View.VISIBLE
                        // When the selling price is above mark_amount, the view stays visible with
                        // empty text. For 120.00 against 100.00 the difference is +20.0, which
                        // yields "".
                        originalPriceTextView.text = if (priceDiffer > 0) "" else "已降价${priceNotString}元"
                    }
                } else {
                    originalPriceTextView.visibility = View.GONE
                }
            }
        }

        //商品主图
        ImageHelper.with(context).load(item.img_url, R.drawable.seat_goods462x462)
            .into(mPicImageView)
        //商品名称
        mNameTextView.text = item.prod_name
        // The price text comes from mark_amount, not prod_amount.
        mPriceTextView.text = PriceUtils.shoppingCartSizeSpan(
            PriceUtils.getPrice(
                item.mark_amount
            )
        )
        // Each attribute is appended as "key:value " with a trailing space, in the map's key
        // order. For example, {"size": "L"} gives "size:L ".
        var productPropsString = ""
        val skuAttr = item.sku_attr
        if (skuAttr != null) {
            for (key in skuAttr.keys) {
                productPropsString += "$key:" + skuAttr[key] + " "
            }
            //商品属性信息
            mDescTextView.text = productPropsString
        } else {
            // Only this branch changes the description's visibility; the branch above sets text
            // without setting it visible.
            mDescTextView.visibility = View.GONE
        }
    }


    /**
     * 展示标签列表
     */
    private fun buildTags(
        mOperationLayout: ViewGroup,
        inflater: LayoutInflater,
        operations: List<String>?
    ) {

        // Existing children are removed before adding, so rebinding replaces the tags instead of
        // duplicating them. A null or empty list hides the container.
        if (operations != null && operations.isNotEmpty()) {
            mOperationLayout.visibility = View.VISIBLE
            if (mOperationLayout.childCount > 0) {
                mOperationLayout.removeAllViews()
            }
            for (operation in operations) {
                // Inflating with a null parent gives each tag default layout params;
                // mOperationLayout supplies them when the tag is added.
                val service =
                    inflater.inflate(R.layout.view_hollow_red_tag, null) as TextView
                service.text = operation
                mOperationLayout.addView(service)
            }
        } else {
            mOperationLayout.visibility = View.GONE
        }

    }

    /**
     * 清除选择状态
     */
    fun clearSelect() {
        // Only the flags are reset. The caller must redraw (for example with notifyDataSetChanged)
        // for the select icons to update.
        for (productFavoriteBaseVo in data) {
            productFavoriteBaseVo.selected = false
        }
    }

    /**
     * A new list is built on every access by a full scan of data, so edits to the returned list do
     * not affect the adapter.
     */
    val selectDatas: MutableList<ProductFavoriteBaseVo>
        get() {
            val selectDatas = ArrayList<ProductFavoriteBaseVo>()
            for (productFavoriteBaseVo in data) {
                if (productFavoriteBaseVo.selected) {
                    selectDatas.add(productFavoriteBaseVo)
                }
            }
            return selectDatas
        }
}
