/*
 * Shows a list of products passed in through fragment arguments and lets the user check some of
 * them, up to a set limit. When the lazy creation hook runs, it builds a ListViewDataBinder whose
 * data provider reads the parcelled list, marks the item matching the selected sku as checked and
 * every other item as unchecked, then gives the list to the binder. The inner ProductAdapter draws
 * each row and keeps the selection in each item's is_check field, which getSelectItem reads back.
 * Callers set maxSelectQuantity, enableToast and itemListener on the fragment, and the adapter
 * reads them when a row is tapped.
 */
package com.dorvino.pelvavik.ui.fragment.product

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.SpecsUtils
import com.pelvavik.library.le_library.comm.view.EmptyLayout
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.ui.BaseActivity
import com.pelvavik.library.le_library.ui.BaseFragment
import com.pelvavik.library.le_library.ui.core.inter.ListViewDataBinder

class ProductListFragment : BaseFragment() {

    /**
     * Assigned in onLazyCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listViewDataBinder: ListViewDataBinder<ProductBaseVo>

    /**
     * Called when a row's product image is tapped, with a null parent, the row view, the row
     * position and id 0; when null, the tap does nothing.
     */
    var itemListener: AdapterView.OnItemClickListener? = null

    /**
     * Checked-item cap, read on each checkbox click. With the default of 1 the list acts as single
     * choice: tapping another item moves the check to it.
     */
    var maxSelectQuantity: Int = 1

    /**
     * Toast text for a tap on an item whose native_is_enable is false; it is passed to ToastUtils
     * as is, so it may be null.
     */
    var enableToast: String? = null

    /**
     * The binder object is assigned before bind is called, because both its empty-data callback
     * and the data provider refer back to listViewDataBinder.
     */
    override fun onLazyCreate(fragmentRootView: View?) {
        super.onLazyCreate(fragmentRootView)
        listViewDataBinder = object : ListViewDataBinder<ProductBaseVo>() {
            // Only the empty-data case does anything, by dismissing the binder's dialogHUB; data,
            // paging and network errors have empty handlers.
            override fun getErrorUiBinder(): ErrorUiBinder {
                return object : ErrorUiBinder {
                    override fun onDataEmpty(adapter: BaseFrameAdapter<*>?) {
                        listViewDataBinder.dialogHUB.dismiss()
                    }

                    override fun onDataError(adapter: BaseFrameAdapter<*>?, message: String?) {

                    }

                    override fun onPagingError(adapter: BasePagingFrameAdapter<*>?) {

                    }

                    override fun onNetError(adapter: BaseFrameAdapter<*>?) {

                    }

                }
            }

            // Pull to refresh is off; the provider only reads the fragment arguments.
            override fun enablePullRefresh(): Boolean {
                return false
            }
        }
        navigationController.hideNavigation(true)
        listViewDataBinder.bind(rootView, activity as BaseActivity, false, object : ListViewDataBinder.IDataBinder<ProductBaseVo> {
            // The provider ignores requestId and always serves the whole list from the arguments.
            // If the list argument is missing, setData is never called.
            override fun initDataProvider(): ListViewDataBinder.IDataProvider = ListViewDataBinder.IDataProvider {
                requestId ->
                val productList = arguments?.getParcelableArrayList<ProductBaseVo>(INTENT_PRODUCT_LIST)
                if (productList != null) {
                    for (vo in productList) {
                        // The flags set here overwrite any is_check value the parcelled items
                        // carried. The selected sku is read again for each item; if that argument
                        // is absent, getString gives null.
                        if (vo.sku == arguments?.getString(INTENT_SELECTED_SKU)) {
                            vo.is_check = BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE
                        } else {
                            vo.is_check = BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE
                        }
                    }
                    listViewDataBinder.dataSetterImpl.setData(productList, false)
                }
            }

            // A null context leaves the adapter null, and the !! then throws NullPointerException.
            // Read-only mode hides every row's checkbox.
            override fun initAdapter(): BaseFrameAdapter<ProductBaseVo> {
                val context = context
                val adapter = if (context == null) null else ProductAdapter(context)
                if (arguments?.getBoolean(INTENT_READ_ONLY) == true) {
                    adapter?.setReadOnly(true)
                }
                return adapter!!
            }

            override fun onListViewSetter(listView: ListView) {
                listView.setBackgroundResource(R.color.le_color_white)
            }
        })
    }


    /**
     * Layout holding the list view that the binder attaches to.
     */
    override fun onLayoutInflate(): Int = R.layout.activity_empty_listview_layout

    /**
     * Inner class, so it can read the fragment's maxSelectQuantity, enableToast and itemListener
     * when a click happens.
     */
    inner class ProductAdapter(context: Context) : BaseFrameAdapter<ProductBaseVo>(context) {

        /**
         * Walks every item on each call, so the cost grows with the list; the checkbox handler
         * uses the size to decide whether another item may be checked.
         */
        fun getSelectItem(): List<ProductBaseVo> {
            val list = ArrayList<ProductBaseVo>()
            for (vo in data) {
                if (vo.is_check == BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE) {
                    list.add(vo)
                }
            }
            return list
        }

        override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            return inflater.inflate(R.layout.adapter_product_item_layout, parent, false)
        }

        /**
         * Read only in onViewAttach, where it hides the checkbox so no selection can be made.
         */
        var isRead = false

        fun setReadOnly(readOnly: Boolean) {
            isRead = readOnly
        }

        @SuppressLint("SetTextI18n")
        override fun onViewAttach(position: Int, item: ProductBaseVo, convertView: View?) {
            val emptyLayout = ViewHolder.get<EmptyLayout>(convertView, R.id.view_data_empty)
            val tvSection = ViewHolder.get<View>(convertView, R.id.section)
            val viewGroup = ViewHolder.get<View>(convertView, R.id.group_products)
            val contentProduct = ViewHolder.get<View>(convertView, R.id.content_product)
            val viewComplimentary = ViewHolder.get<View>(convertView, R.id.view_complimentary)
            val viewDataContent = ViewHolder.get<View>(convertView, R.id.view_data_content)
            val imageProductIcon = ViewHolder.get<ImageView>(convertView, R.id.imageview_icon)
            val tvProductTitle = ViewHolder.get<TextView>(convertView, R.id.textview_title)
            val tvProductDesc = ViewHolder.get<TextView>(convertView, R.id.textview_description)   //描述
            val textviewPrice = ViewHolder.get<TextView>(convertView, R.id.textview_price)
            val ivVipPrice = ViewHolder.get<View>(convertView, R.id.iv_vip_price)
            val checkProduct = ViewHolder.get<CheckBox>(convertView, R.id.checkbox_checked)
            val spaceTop = ViewHolder.get<View>(convertView, R.id.space_top)
            val viewProductPromotion = ViewHolder.get<View>(convertView, R.id.view_product_promotion)
            val editProductCount = ViewHolder.get<TextView>(convertView, R.id.edit_count)
            val viewCountEdit = ViewHolder.get<View>(convertView, R.id.view_count_edit)
            val countTextView = ViewHolder.get<TextView>(convertView, R.id.view_count_shower)
            ViewHolder.get<View>(convertView, R.id.textview_limit_count)
            ViewHolder.get<View>(convertView, R.id.group_ext_promotion)
            val tvPriceChanged = ViewHolder.get<View>(convertView, R.id.tv_price_changed)
            val tvPromotionPriceAdd = ViewHolder.get<View>(convertView, R.id.tv_promotion_price_add)
            val tvPromotionEdit = ViewHolder.get<View>(convertView, R.id.tv_promotion_edit)

            val lineBottom = ViewHolder.get<View>(convertView, R.id.line_bottom)
            val tvStockMark = ViewHolder.get<TextView>(convertView, R.id.tv_stock_mark2)
            val ivSaleOut = ViewHolder.get<View>(convertView, R.id.iv_sale_out)
            val textviewProductActivity = ViewHolder.get<TextView>(convertView, R.id.textview_product_activity)
            val viewExchange = ViewHolder.get<View>(convertView, R.id.view_exchange)
            // Rows are reused, so every bind first resets the shared row layout: the content panel
            // is shown and the section, group, complimentary, stock, sold-out, price-change and
            // VIP views are hidden before item-specific views are turned back on below.
            ViewUtil.setViewVisibility(View.VISIBLE, contentProduct)
            ViewUtil.setViewVisibility(View.GONE, emptyLayout, viewGroup, tvSection, viewExchange, viewComplimentary, tvStockMark, ivSaleOut, tvPriceChanged, ivVipPrice, tvPromotionEdit)
            // Looked up inside view_data_content rather than the whole row.
            val tvVipPrice = ViewHolder.get<TextView>(viewDataContent, R.id.tv_pre_price)

            // The cast expects the content panel's parent to be a LinearLayout; any other parent
            // throws ClassCastException.
            val layoutParams = contentProduct.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            // Status 1 shows the stock mark. Any status other than 0 also disables the checkbox
            // further down.
            if (item.product_status == 1) {
                ViewUtil.setViewVisibility(View.VISIBLE, tvStockMark)
                tvStockMark.text = "缺货"
            } else {
                ViewUtil.setViewVisibility(View.GONE, tvStockMark)
            }

            if (isRead) {
                checkProduct.visibility = View.GONE
            } else {
                checkProduct.visibility = View.VISIBLE
            }
            // The sku attribute string wins when present; otherwise the generic attrs are shown.
            if (!TextUtils.isEmpty(item.sku_attribute_str)) {
                SpecsUtils.setSpecs(item.sku_attribute_str, tvProductDesc)
            } else {
                SpecsUtils.setSpecs(item.attrs, tvProductDesc)
            }
            ImageHelper.with(context)
                    .load(item.image, R.drawable.seat_goods231x231)
                    .into(imageProductIcon)
            // The marketing title wins over the product title when it is not empty.
            if (!TextUtils.isEmpty(item.marketing_title)) {
                tvProductTitle.text = item.marketing_title
            } else {
                tvProductTitle.text = item.prod_title
            }
            // A quantity of 0 only clears the count field. A nonzero quantity hides that field and
            // fills the count text, so a quantity of 3 shows as "×3".
            val quantity = item.quantity
            if (quantity == 0) {
                editProductCount.text = ""
            } else {
                editProductCount.text = quantity.toString()
                ViewUtil.setViewVisibility(View.GONE, editProductCount)
                countTextView.text = String.format("×%s", item.quantity)
            }
            // Type 1 replaces the price with a fixed label at the pelvavik_text_size_5 size; other
            // types show a price.
            if (item.product_type == 1) {
                textviewPrice.text = "赠品"
                textviewPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
                        .getDimension(R.dimen.pelvavik_text_size_5))
            } else {
                // When an exchange price exists, the main price shows it and the second price view
                // shows sale_price with a strike-through; otherwise the second view is hidden and
                // the main price is sale_price.
                if (!TextUtils.isEmpty(item.native_exchange_price)) {
                    ViewUtil.setViewVisibility(View.VISIBLE, tvVipPrice)
                    textviewPrice.text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(item.native_exchange_price)).toString()
                    tvVipPrice.text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(item.sale_price)).toString()
                    tvVipPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    ViewUtil.setViewVisibility(View.GONE, tvVipPrice)
                    textviewPrice.text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(item.sale_price)).toString()
                }
            }

            // Sets the top space and bottom divider by position. With three rows, row 0 gets both,
            // row 1 only the divider, and row 2 neither; a single row gets the space but no
            // divider.
            if (data.size == 1) {
                ViewUtil.setViewVisibility(View.VISIBLE, spaceTop)
                ViewUtil.setViewVisibility(View.GONE, lineBottom)
            } else {
                if (position == 0) {
                    ViewUtil.setViewVisibility(View.VISIBLE, spaceTop)
                    ViewUtil.setViewVisibility(View.VISIBLE, lineBottom)
                } else if (position == data.size - 1) {
                    ViewUtil.setViewVisibility(View.GONE, spaceTop)
                    ViewUtil.setViewVisibility(View.GONE, lineBottom)
                } else {
                    ViewUtil.setViewVisibility(View.GONE, spaceTop)
                    ViewUtil.setViewVisibility(View.VISIBLE, lineBottom)
                }
            }


            // These reset on every bind: white background, count editor kept in layout but
            // invisible, promotion views hidden.
            contentProduct.setBackgroundResource(R.color.le_color_white)
            ViewUtil.setViewVisibility(View.INVISIBLE, viewCountEdit)
            ViewUtil.setViewVisibility(View.GONE, viewProductPromotion, tvPromotionPriceAdd)

            // The image click sends this row's position to itemListener.
            imageProductIcon.setOnClickListener {
                itemListener?.onItemClick(null, convertView, position, 0)
            }
            // Text is set only for types 2 and 3; every other type hides the label on the next
            // line.
            if (item.product_type == 2) {
                textviewProductActivity.text = "特价"
            } else if (item.product_type == 3) {
                textviewProductActivity.text = "积分兑换"
            }
            ViewUtil.setViewVisibility(if (item.product_type == 2 || item.product_type == 3) View.VISIBLE else View.GONE, textviewProductActivity)

            // The check state is shown only through the button drawable, not the CheckBox's own
            // checked state. Unless the item is enabled and has status 0, the box is disabled and
            // drawn unchecked even if is_check is true.
            if (item.native_is_enable && item.product_status == 0) {
                checkProduct.isEnabled = true
                if (item.is_check == BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE) {
                    checkProduct.setButtonDrawable(R.drawable.public_check_on)
                } else {
                    checkProduct.setButtonDrawable(R.drawable.public_check_un)
                }
            } else {
                checkProduct.isEnabled = false
                checkProduct.setButtonDrawable(R.drawable.public_check_un)
            }
            // Same condition as above: available items use primary and accent colors, all others
            // are grayed.
            if (item.native_is_enable && item.product_status == 0) {
                tvProductTitle.setTextColor(ContextCompat.getColor(context, R.color.le_color_text_primary))
                countTextView.setTextColor(ContextCompat.getColor(context, R.color.le_color_text_primary))
                textviewPrice.setTextColor(ContextCompat.getColor(context, R.color.le_color_text_accent))
            } else {
                tvProductTitle.setTextColor(ContextCompat.getColor(context, R.color.le_color_text_gray))
                countTextView.setTextColor(ContextCompat.getColor(context, R.color.le_color_text_gray))
                textviewPrice.setTextColor(ContextCompat.getColor(context, R.color.le_color_text_gray))
            }
            // The handler changes only is_check on items and then redraws; getSelectItem counts
            // checked items at click time, so the cap is checked against the current data.
            checkProduct.setOnClickListener {
                if (item.native_is_enable) {
                    // Below the cap any toggle is allowed. For example, with a cap of 3 and 2
                    // checked, the third can be checked or a checked one unchecked; once 3 are
                    // checked, control goes to the branch below.
                    if (getSelectItem().size < maxSelectQuantity) {
                        item.is_check = if (item.is_check == BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE) BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE else BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE
                    } else {
                        // At the cap with a cap of 1, the clicked item swaps in for the current
                        // one. At the cap with a larger cap, a checked item is unchecked, while
                        // an unchecked item stays unchecked and only the limit toast is shown.
                        if (maxSelectQuantity == 1) {
                            // single choice: clear every other item and toggle the clicked one
                            for (tempIndex in data.indices) {
                                if (tempIndex != position) {
                                    data[tempIndex].is_check = BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE
                                } else {
                                    // Toggling here means that with a cap of 1, tapping the item
                                    // that is already checked unchecks it, leaving nothing
                                    // selected.
                                    data[tempIndex].is_check = if (data[tempIndex].is_check == BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE) BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE else BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE
                                }
                            }
                        } else if (item.is_check == BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE) {
                            item.is_check = BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_FALSE
                        } else {
                            // The message includes the cap, so a cap of 3 puts "3" into the text.
                            ToastUtils.showMessage(context, "最多选择" + maxSelectQuantity + "件商品")
                        }
                    }
                    // A redraw is needed because selection lives in the items; without it, the
                    // drawables would keep the old state until the rows rebind.
                    notifyDataSetChanged()
                } else {
                    ToastUtils.showMessage(context, enableToast)
                }
            }
        }
    }


    companion object {
        /**
         * Argument key for the ArrayList of parcelable ProductBaseVo rows that the provider loads.
         */
        const val INTENT_PRODUCT_LIST = "INTENT_PRODUCT_LIST"

        /**
         * Argument key for the sku string whose item starts out checked.
         */
        const val INTENT_SELECTED_SKU = "INTENT_SELECTED_SKU"

        /**
         * Argument key for a boolean; true makes the adapter hide every checkbox.
         */
        const val INTENT_READ_ONLY = "INTENT_READ_ONLY"
    }
}
