/*
 * Shows one product's image, title and price in a dialog, lets the user pick a quantity with minus
 * and plus buttons, and reports the sku and quantity to a callback. The caller sets productBaseVo
 * and productStatusCallbackImpl before the view is created, and onViewCreated reads them once to
 * fill the views. The quantity exists only as the text of the count field: helpers parse it, write
 * it back and then refresh the button images. A stock value of "0" turns submit into a cancel that
 * only dismisses. Every dismissal notifies the callback if one is set.
 */
package com.dorvino.pelvavik.ui.fragment.product

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.frame.BaseDialogFragment
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo

class SimpleProductDetailDialogFragment : BaseDialogFragment() {

    /**
     * Receives the add and dismiss events; while null, both are skipped without error.
     */
    var productStatusCallbackImpl: IProductStatusCallback? = null
    /**
     * Read only in onViewCreated, so it must be set before the view is created; later changes do
     * not refresh the shown views.
     */
    var productBaseVo: ShoppingCartProductSingleVo? = null

    /**
     * Minus is refused at 1 or below, so the count never drops below 1 through the buttons.
     */
    private fun canMinus(view: TextView): Boolean {
        return getProductCount(view) > 1
    }

    /**
     * Plus is refused at 99 or above, keeping the count within 1..99 through the buttons.
     */
    private fun canPlus(view: TextView): Boolean {
        return getProductCount(view) < 99
    }

    /**
     * Returns 0 if the field text is empty or not a whole number.
     */
    private fun getProductCount(view: TextView): Int {
        return view.text.toString().toIntOrNull() ?: 0
    }

    /**
     * Writes the text without checking bounds or updating the button images, so each caller
     * follows it with updateCountChangedBtnStatus.
     */
    private fun setProductCount(view: TextView, count: Int) {
        view.text = count.toString()
    }

    /**
     * Implemented by the host to receive the chosen sku and quantity and the dismissal notice.
     */
    interface IProductStatusCallback {
        fun onProductAdd(sku: String, quantity: Int)
        fun onDialogDismiss()
    }

    override fun onContentLayoutId(): Int {
        return R.layout.fragment_product_simple_detail_layout
    }

    /**
     * 更新按钮状态
     */
    private fun updateCountChangedBtnStatus(minus: TextView, plus: TextView, productOperNumber: TextView) {

        // Button images follow the 1..99 bounds: at 1 minus looks disabled, at 99 plus looks
        // disabled.
        if (getProductCount(productOperNumber) == 1) {
            minus.setBackgroundResource(R.drawable.sao_number_subnot)
            plus.setBackgroundResource(R.drawable.sao_number_add)
        } else if (getProductCount(productOperNumber) == 99) {
            minus.setBackgroundResource(R.drawable.sao_number_sub)
            plus.setBackgroundResource(R.drawable.sao_number_addnot)
        } else {
            minus.setBackgroundResource(R.drawable.sao_number_sub)
            plus.setBackgroundResource(R.drawable.sao_number_add)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after any dismissal, including the dismiss() on the out-of-stock cancel path.
        productStatusCallbackImpl?.onDialogDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle("商品信息")

        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
        val tvProductName = view.findViewById<TextView>(R.id.product_name)
        val textView_price = view.findViewById<TextView>(R.id.textView_price)
        val editText_count = view.findViewById<TextView>(R.id.edit_count)
        val tv_submit = view.findViewById<TextView>(R.id.tv_submit)

        val tv_minus = view.findViewById<TextView>(R.id.button_minus)
        val tv_plus = view.findViewById<TextView>(R.id.button_plus)
        // Decrements only above 1: from 2 the count becomes 1, and the minus image switches to its
        // disabled form.
        tv_minus.setOnClickListener(View.OnClickListener {

            if (canMinus(editText_count)) {
                setProductCount(editText_count, getProductCount(editText_count) - 1)
                updateCountChangedBtnStatus(tv_minus, tv_plus, editText_count)
            }

        })
        // Increments only below 99: from 98 the count becomes 99, and the plus image switches to
        // its disabled form.
        tv_plus.setOnClickListener(View.OnClickListener {

            if (canPlus(editText_count)) {
                setProductCount(editText_count, getProductCount(editText_count) + 1)
                updateCountChangedBtnStatus(tv_minus, tv_plus, editText_count)
            }
        })

        // Sets the first button images from the count the layout starts with; a start of 0 or an
        // empty field matches neither 1 nor 99, so both buttons look enabled.
        updateCountChangedBtnStatus(tv_minus, tv_plus, editText_count)

        // A null or empty image list falls back to the placeholder drawable.
        ImageHelper.with(context).load(productBaseVo?.images?.firstOrNull(), R.drawable.seat_goods231x231).into(ivIcon)
        tvProductName.text = productBaseVo?.marketing_title
        // Passes null through to PriceUtils when no product is set.
        textView_price.text = PriceUtils.shoppingCartSizeSpan(
                PriceUtils.getPrice(productBaseVo?.sale_price))


        // Only the exact string "0" counts as out of stock, and a null stock is treated as in
        // stock; out of stock hides the quantity editor and shows both out-of-stock labels.
        if (productBaseVo?.stock != null && productBaseVo?.stock.equals("0")) {
            tv_submit.text = "取消"
            requireView().findViewById<TextView>(R.id.tv_gift_out_stock_label).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_stock_out_view).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_edit_product_view).visibility = View.GONE


        } else {
            requireView().findViewById<TextView>(R.id.tv_gift_out_stock_label).visibility = View.GONE
            tv_submit.text = "加入购物车"
            requireView().findViewById<LinearLayout>(R.id.ll_edit_product_view).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_stock_out_view).visibility = View.GONE
        }


        // Repeats the stock test at click time, so the action follows the current productBaseVo.
        tv_submit.setOnClickListener(View.OnClickListener {
            //商品是否缺货
            if (productBaseVo?.stock != null && productBaseVo?.stock.equals("0")) {
                dismiss()
            } else {
                // Reports only when the product has a sku and the parsed count is above 0, so an
                // empty or non-numeric field sends nothing; the dialog stays open after adding.
                productBaseVo?.sku?.let { sku -> getProductCount(editText_count).takeIf { it > 0 }?.let { count -> productStatusCallbackImpl?.onProductAdd(sku, count) } }
            }
        })
    }

    /**
     * Same as assigning productBaseVo directly, and it has to happen before the view is created.
     */
    fun setProductVo(product: ShoppingCartProductSingleVo) {
        productBaseVo = product
    }
}
