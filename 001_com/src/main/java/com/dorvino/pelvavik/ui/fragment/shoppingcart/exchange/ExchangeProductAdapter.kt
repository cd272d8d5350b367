/*
 * Binds exchange or gift product rows and lets the user tick items and change their quantities
 * within a shared limit. convert hands each row to buildItemView, which fills the views and wires
 * the click, checkbox, minus and plus listeners. buildItemView also calls buildGiftList, which
 * inflates one inner row per gift and passes it back through buildItemView. All rows share
 * maxQuantity and checkedListener. getCheckedCount sums the checked quantities across the whole
 * data list, and each listener uses that total to enforce the limit and report it.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.model.ProductBaseVo

/**
 * itemClick is invoked with the bound item when any row is tapped, whether it is a top-level
 * product or a nested gift row.
 */
class ExchangeProductAdapter(var itemClick: (ProductBaseVo) -> Unit) : BaseQuickAdapter<ProductBaseVo, BaseViewHolder>(R.layout.adapter_exchange_product_list) {
    /**
     * Top-level rows use adapter_exchange_product_list, and all binding is shared with gift rows
     * through buildItemView.
     */
    override fun convert(helper: BaseViewHolder, item: ProductBaseVo) {
        val itemView = helper.itemView
        buildItemView(itemView, item)
    }

    /**
     * Gift rows are inflated without a parent and then appended, so they get the same listeners
     * and limit checks as their parent row.
     */
    private fun buildGiftList(giftList: LinearLayout?, giftGroupVoList: List<ProductBaseVo>?) {
        // Holders are rebound when recycled, so old gift rows are cleared first; otherwise they
        // would pile up on each bind.
        giftList?.removeAllViews()
        if (giftGroupVoList != null) {
            for (vo in giftGroupVoList) {
                val innerView = LayoutInflater.from(mContext).inflate(R.layout.adapter_exchange_product_inner_list, null, false)
                buildItemView(innerView, vo)
                giftList?.addView(innerView)
            }
        }
    }

    /**
     * Expects both layouts to contain these view ids; most lookups are used without null checks.
     */
    private fun buildItemView(viewHolder: View, item: ProductBaseVo) {
        viewHolder.setOnClickListener { itemClick.invoke(item) }
        val numCountLayout = viewHolder.findViewById<View>(R.id.ll_num_count)
        val fixedCount = viewHolder.findViewById<View>(R.id.tv_fixed_count)
        // When maxQuantity is 1, the list works as a single choice and shows a fixed count instead
        // of the minus/plus controls.
        if (maxQuantity == 1) {
            fixedCount.visibility = View.VISIBLE
            numCountLayout.visibility = View.GONE
        } else {
            numCountLayout.visibility = View.VISIBLE
            fixedCount.visibility = View.GONE
        }
        val productCover = viewHolder.findViewById<ImageView>(library.liuyh.com.lelibrary.R.id.riv_product_cover)
        ImageHelper.with(mContext)
                .load(item.image, R.drawable.seat_goods231x231)
                .into(productCover)
        val productName = viewHolder.findViewById<TextView>(library.liuyh.com.lelibrary.R.id.tv_product_name)
        productName?.text = item.marketing_title
        val spuInfo = viewHolder.findViewById<TextView>(R.id.tv_spu_info)
        spuInfo?.text = item.sku_attribute_str

        val outStockLabel = viewHolder.findViewById<TextView>(R.id.tv_out_stock_label)
        // Any product_status other than 0 shows the out-of-stock label.
        if (item.product_status == 0) {
            outStockLabel.visibility = View.GONE
        } else {
            outStockLabel.visibility = View.VISIBLE
        }

        val buttonMinus = viewHolder.findViewById<TextView>(R.id.button_minus)
        val editCount = viewHolder.findViewById<TextView>(R.id.edit_count)
        val buttonPlus = viewHolder.findViewById<TextView>(R.id.button_plus)
        val cbCheckBox = viewHolder.findViewById<CheckBox>(R.id.cb_check_button)
        val tvPrice = viewHolder.findViewById<TextView>(R.id.tv_price)
        // The sale price is drawn struck through as the original price.
        tvPrice.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tvPrice.text = PriceUtils.getPrice(item.sale_price)

        val isChecked = item.is_check == 1
        // Only an in-stock item (product_status 0) shows as checked, which matches the rule
        // getCheckedCount uses to count it.
        cbCheckBox.isChecked = item.product_status == 0 && isChecked
        cbCheckBox.setOnClickListener {
            // Single-choice mode clears is_check on every item and gift, then applies only this
            // checkbox's new state.
            if (maxQuantity == 1) {
                for (vo in data) {
                    vo.is_check = 0
                    for (giftVo in vo.gift_product_list.orEmpty()) {
                        giftVo.is_check = 0
                    }
                }
                item.is_check = (if (cbCheckBox.isChecked) 1 else 0)
                checkedListener?.onChanged(getCheckedCount())
                // A full refresh is needed so the other rows' checkboxes show the cleared state.
                notifyDataSetChanged()
            } else {
                // The toggle has already flipped the box, but is_check is still 0, so the total
                // excludes this item. Example: max 5, current total 4, quantity 2 gives 6 > 5, so
                // the tick is undone.
                if (getCheckedCount() + item.quantity > maxQuantity && cbCheckBox.isChecked) {
                    cbCheckBox.isChecked = false
                    item.is_check = 0
                    ToastUtils.showMessage(mContext, "最多可领取" + maxQuantity + "件")
                } else {
                    item.is_check = (if (cbCheckBox.isChecked) 1 else 0)
                    checkedListener?.onChanged(getCheckedCount())
                }
            }
        }
        val tvRightText = viewHolder.findViewById<TextView>(R.id.tv_exchange_label)
        val tvRightPrice = viewHolder.findViewById<TextView>(R.id.tv_exchange_price)
        // Type 6 shows the exchange label and its jg_price. Other types hide the label and show a
        // price of 0.
        if (item.product_type == 6) {
            // 交换
            ViewUtil.setViewVisibility(View.VISIBLE, tvRightText, tvRightPrice, tvPrice)
            tvRightPrice.text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(item.jg_price))
        } else {
            ViewUtil.setViewVisibility(View.GONE, tvRightText)
            tvRightPrice.text = PriceUtils.trans2Span(PriceUtils.getPrice("0"), 10, 15, 10)
        }

        // Enabled state is recomputed on every bind because rows are recycled.
        setViewAllEnable(tvRightPrice, item, this@ExchangeProductAdapter, tvRightText, tvPrice, productName, spuInfo, buttonMinus, editCount, buttonPlus, cbCheckBox, fixedCount)

        // count is captured by both button listeners and kept in step with item.quantity.
        var count = item.quantity
        editCount.text = count.toString()
        val listener = View.OnClickListener { view ->
            count--
            item.quantity = count
            editCount.text = count.toString() + ""
            // Disabling minus at 1 is what stops quantity from going below 1, since the listener
            // itself does not check.
            buttonMinus.isEnabled = count > 1
            checkedListener?.onChanged(getCheckedCount())
        }
        buttonMinus.setOnClickListener(listener)

        buttonPlus.setOnClickListener(View.OnClickListener { view ->
            if (item.is_check == 1) {
                // A checked item cannot grow once the total already equals maxQuantity. Unchecked
                // items may still be increased.
                if (getCheckedCount() == maxQuantity) {
                    ToastUtils.showMessage(mContext, "最多可领取" + maxQuantity + "件")
                    return@OnClickListener
                }
            }

            val stock = item.stock
            // An empty stock string counts as 0, so plus is always refused for such items.
            val cur_stock = if (TextUtils.isEmpty(stock)) 0 else Integer.parseInt(item.stock)
            if (count + 1 > cur_stock) {
                ToastUtils.showMessage(mContext, "库存不足")
                return@OnClickListener
            }
            count++
            item.quantity = count
            editCount.text = count.toString() + ""
            buttonMinus.isEnabled = count > 1
            checkedListener?.onChanged(getCheckedCount())
        })
        val giftProductList = item.gift_product_list
        if (giftProductList.isNullOrEmpty()) {
            // Rows that have gifts get 10dp of bottom padding.
            viewHolder.setPadding(0, 0, 0, 0)
        } else {
            viewHolder.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 10f))
        }
        // isChecked is the expand flag for the gift list and is separate from is_check.
        if (item.isChecked) {
            viewHolder.findViewById<LinearLayout>(R.id.ll_child_product_list).visibility = View.VISIBLE
        } else {
            viewHolder.findViewById<LinearLayout>(R.id.ll_child_product_list).visibility = View.GONE
        }
        buildGiftList(viewHolder.findViewById(R.id.ll_child_product_list), item.gift_product_list)
        val ivMore = viewHolder.findViewById<AppCompatImageView>(R.id.iv_more)
        // INVISIBLE keeps the arrow's space so rows without gifts stay aligned.
        ivMore.visibility = if (item.gift_product_list.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        ivMore.setOnClickListener {
            if (!item.gift_product_list.isNullOrEmpty()) {
                item.isChecked = !item.isChecked
                if (item.isChecked) {
                    viewHolder.findViewById<LinearLayout>(R.id.ll_child_product_list).visibility = View.VISIBLE
                } else {
                    viewHolder.findViewById<LinearLayout>(R.id.ll_child_product_list).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Receives the new checked total after each checkbox or quantity change.
     */
    var checkedListener: OnCheckedChangeListener? = null

    interface OnCheckedChangeListener {
        fun onChanged(count: Int)
    }

    /**
     * Shared limit for the summed checked quantity. A value of 0 or less disables every control
     * via setViewAllEnable.
     */
    var maxQuantity: Int = 0
    /**
     * A row is enabled only if it is natively enabled, in stock, and maxQuantity > 0. Minus also
     * requires quantity > 1.
     */
    private fun setViewAllEnable(tvRightPrice: TextView, item: ProductBaseVo, exchangeProductAdapter: ExchangeProductAdapter, tvRightText: TextView, tvPrice: TextView, productName: TextView?, spuInfo: TextView?, buttonMinus: TextView, editCount: TextView, buttonPlus: TextView, cbCheckBox: CheckBox, fixedCount: View) {
        tvRightPrice.isEnabled = item.native_is_enable && item.product_status == 0 && exchangeProductAdapter.maxQuantity > 0
        tvRightText.isEnabled = item.native_is_enable && item.product_status == 0 && exchangeProductAdapter.maxQuantity > 0
        tvPrice.isEnabled = item.native_is_enable && item.product_status == 0 && exchangeProductAdapter.maxQuantity > 0
        productName!!.isEnabled = item.native_is_enable && item.product_status == 0 && exchangeProductAdapter.maxQuantity > 0
        spuInfo!!.isEnabled = item.native_is_enable && item.product_status == 0 && exchangeProductAdapter.maxQuantity > 0
        buttonMinus.isEnabled = item.native_is_enable && item.product_status == 0 && item.quantity > 1 && exchangeProductAdapter.maxQuantity > 0
        editCount.isEnabled = item.native_is_enable && item.product_status == 0 && exchangeProductAdapter.maxQuantity > 0
        buttonPlus.isEnabled = item.native_is_enable && item.product_status == 0 && exchangeProductAdapter.maxQuantity > 0
        cbCheckBox.isEnabled = item.native_is_enable && item.product_status == 0 && exchangeProductAdapter.maxQuantity > 0
        fixedCount.isEnabled = item.native_is_enable && item.product_status == 0 && exchangeProductAdapter.maxQuantity > 0
    }

    /**
     * Counts only in-stock, checked items and their direct gifts. Example: a checked parent with
     * quantity 2 and a checked gift with quantity 1 give 3.
     */
    fun getCheckedCount(): Int {
        var count = 0
        for (vo in data) {
            if (vo.product_status == 0 && vo.is_check == 1) {
                count += vo.quantity
            }
            if (vo.gift_product_list == null) {
                continue
            }
            for (vo1 in vo.gift_product_list) {
                if (vo1.product_status == 0 && vo1.is_check == 1) {
                    count += vo1.quantity
                }
            }
        }
        return count
    }
}
