/*
 * Binds one POS order summary to each list row. For each item, convert fills the id, time and
 * total texts and picks the time label and signet image from bill_type. It also feeds the order's
 * products into a nested product list, whose adapter is created once per row view and reused when
 * the view is bound again. Row taps, including taps that land on the nested list, open
 * PosOrderDetailActivity. The buy-again button turns the products into cart entries and passes
 * them, with the shop id, to the buyAgainListener supplied by the owner.
 */
package com.dorvino.pelvavik.ui.activity.order.pos

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.request.ShoppingCartBuyAgainRequest
import com.dorvino.pelvavik.model.response.PosOrderVo
import com.dorvino.pelvavik.ui.adapter.OrderMultipleRecyclerViewAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.utils.PriceUtils

/**
 * The adapter makes no cart request of its own; it only hands the built list to this listener.
 */
class PosOrderListAdapter(
        var buyAgainListener: ((buyList: List<ShoppingCartBuyAgainRequest.HandlerCart?>, shopId: Int?) -> Unit)
) : BaseQuickAdapter<PosOrderVo, BaseViewHolder>(R.layout.adapter_pos_order_list_item) {

    override fun convert(helper: BaseViewHolder, item: PosOrderVo?) {
        helper?.let {
            var text = String.format("订单编号：%d", item?.order_id)
            helper.setText(R.id.tv_order_id, text)

            text = String.format("原单号：%d", item?.original_order_id)
            helper.setText(R.id.tv_origin_order_id, text)

            // The original-order row shows only when original_order_id is present and non-zero.
            // setGone here takes a visibility flag, so true means visible.
            val visible = item?.original_order_id != null && item.original_order_id != 0
            helper.setGone(R.id.tv_origin_order_id, visible)

            // A bill_type of 700 gets the order-time label and 703 the exchange-time label. Every
            // other bill_type, including null, gets the refund-time label.
            text = when (item?.bill_type) {
                700 -> "下单时间"
                703 -> "换单时间"
                else -> "退单时间"
            }
            text = String.format("$text：%s", item?.create_time)
            helper.setText(R.id.tv_order_time, text)


            // This flag is reused below: bill_type 700 hides the signet and is the only type that
            // shows the buy-again button.
            val boolean = item?.bill_type == 700
            helper.setGone(R.id.iv_shop_signet, !boolean)

            val shopSignet = helper.getView<ImageView>(R.id.iv_shop_signet)
            // Only 703 gets order_list_mdhd, and every other type shown with a signet gets
            // order_list_mdtd.
            if (item?.bill_type == 703) {
                shopSignet.setImageResource(R.drawable.order_list_mdhd)
            } else {
                shopSignet.setImageResource(R.drawable.order_list_mdtd)
            }

            val rvRecyclerView = helper.getView<RecyclerView>(R.id.rv_recycler_view)
            var mAdapter =
                    rvRecyclerView.adapter as? OrderMultipleRecyclerViewAdapter
            // A recycled row view already carries its adapter, so this setup and the touch
            // listener run only the first time the view is bound.
            if (mAdapter == null) {
                rvRecyclerView.layoutManager = LinearLayoutManager(mContext)
                rvRecyclerView.isNestedScrollingEnabled = false
                rvRecyclerView.setHasFixedSize(true)
                // Forward taps on the nested product list to the item itself
                rvRecyclerView.setOnTouchListener { view, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        helper.itemView.performClick()
                    }
                    // Returning false leaves the event unconsumed, so the nested list still
                    // receives it; only ACTION_UP also fires the row click.
                    return@setOnTouchListener false
                }
                mAdapter = OrderMultipleRecyclerViewAdapter(mContext)
                rvRecyclerView.adapter = mAdapter
            }
            mAdapter.resetData(item?.receipt_product_vos)
            helper.setText(
                    R.id.tv_total_price,
                    PriceUtils.trans2Span(
                            PriceUtils.getPrice(item?.show_sale_amount),
                            15,
                            15,
                            11
                    )
            )
            val qtyText = String.format("合计件数：%d件，合计金额：", item?.sale_number)
            helper.setText(R.id.tv_total_quantity, qtyText)

            val btnBuyAgain = helper.getView<Button>(R.id.btn_buy_again)
            btnBuyAgain.visibility = if (boolean) View.VISIBLE else View.GONE
            btnBuyAgain.setOnClickListener {
                // Each product becomes one entry with its sku and quantity and the fixed values
                // hander_type 1, cart_type 0 and is_check 1. With no products, an empty list is
                // still passed to the listener.
                val buyList = arrayListOf<ShoppingCartBuyAgainRequest.HandlerCart>()
                item?.receipt_product_vos?.let {
                    it.forEach {
                        val handlerCart = ShoppingCartBuyAgainRequest.HandlerCart()
                        handlerCart.sku = it.sku
                        handlerCart.quantity = it.quantity
                        handlerCart.hander_type = 1
                        handlerCart.cart_type = 0
                        handlerCart.is_check = 1
                        buyList.add(handlerCart)
                    }

                }
                buyAgainListener.invoke(buyList, item?.shop_id)
            }

            // The listener is set on every bind, so it captures the current item's ids rather than
            // those from an earlier binding of a recycled view.
            helper.itemView.setOnClickListener {
                PosOrderDetailActivity.push(mContext, item?.order_id, item?.shop_id)
            }
        }
    }
}
