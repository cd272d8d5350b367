/*
 * Binds presale order rows in a paged RecyclerView list: each row shows the order source, status,
 * pay description, total fee and a nested product list, plus a row of action buttons built from
 * the order's operation codes. onViewCreate inflates the row once and gives its inner RecyclerView
 * a vertical layout manager, and onViewAttach fills it on every bind. buildOperations turns each
 * code into a button whose click opens checkout, the presale submit page, order detail, the review
 * list, a buy-again cart request or a confirm-receipt dialog. requestConfirmReceipt edits the
 * bound item's operations list after a successful response and rebuilds the buttons from it, so
 * the model and the row stay in step.
 */
package com.dorvino.pelvavik.ui.adapter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.OrderOperation
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.comm.utils.DateUtils
import com.dorvino.pelvavik.model.ConfirmOrder
import com.dorvino.pelvavik.model.OrderDefaultItemVo
import com.dorvino.pelvavik.model.OrderDefaultProductVo
import com.dorvino.pelvavik.model.OrderReviewItemVo
import com.dorvino.pelvavik.model.PreSellOrderParameterVo
import com.dorvino.pelvavik.model.SensorsOrderProductVo
import com.dorvino.pelvavik.model.SensorsOrderVo
import com.dorvino.pelvavik.model.request.ShoppingCartBuyAgainRequest
import com.dorvino.pelvavik.ui.activity.order.OrderListActivity
import com.dorvino.pelvavik.ui.activity.order.OrderReviewListActivity
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity
import com.dorvino.pelvavik.ui.activity.order.orderdetail.NewPresellOrderDetailActivity
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitPreSellActivity
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider
import com.dalsaza.libs.core.comm.utils.DialogBuilder
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.SpannableUtil
import com.pelvavik.library.le_library.comm.view.DialogViewHelper
import com.pelvavik.library.le_library.model.RefreshCartsInfo

import java.util.Formatter

/**
 * Rows are recycled, so every view state set for one branch of a condition is reset in the other
 * branch.
 */
class OrderListPreSellAdapter(context: Context) : BaseRecyclerPagingAdapter<OrderDefaultItemVo>(context) {

    /**
     * Looks up the row's views on each bind, then fills them from item in order: pay label,
     * payment time, red packet image, source, status, total fee, buttons, product list and row
     * click.
     */
    override fun onViewAttach(position: Int, item: OrderDefaultItemVo, viewHolder: BaseRecyclerViewHolder) {

        val tv_order_source = viewHolder.findViewById(R.id.tv_order_source) as TextView
        val tv_order_status = viewHolder.findViewById(R.id.tv_order_status) as TextView
        val rl_order_single_product = viewHolder.findViewById(R.id.rl_order_single_product) as View
        val fl_order_multiple_product = viewHolder.findViewById(R.id.fl_order_multiple_product) as View

        val rv_recycler_view = viewHolder.findViewById(R.id.rv_recycler_view) as RecyclerView
        val tv_order_total_fee = viewHolder.findViewById(R.id.tv_order_total_fee) as TextView
        val ll_operations_layout = viewHolder.findViewById(R.id.ll_operations_layout) as LinearLayout
        val tv_order_money_name = viewHolder.findViewById(R.id.tv_order_money_name) as TextView
        val balance_time = viewHolder.findViewById(R.id.balance_time) as TextView
        val bottom_layout = viewHolder.findViewById(R.id.bottom_layout) as RelativeLayout

        // The loop sums quantity over all products, so orderTotalPrice is an item count rather
        // than a price; with quantities 2 and 3 it is 5, and a null products list leaves it 0.
        val products = item.products
        // 购买商品总数
        var orderTotalPrice = 0
        if (products != null) {
            for (vo in products) {
                orderTotalPrice += vo.quantity
            }
        }
        // The count is only shown when pay_type is 4.
        tv_order_money_name.text = getPayDescByType(item.pay_type, orderTotalPrice)

        // Rows are recycled, so old buttons are cleared before rebuilding. balance_time below is
        // only filled when pay_time_str is non-empty and is cleared otherwise.
        ll_operations_layout.removeAllViews()
        if (!TextUtils.isEmpty(item.pay_time_str)) {
            balance_time.text = "支付尾款时间：" + item.pay_time_str
        } else {
            balance_time.text = ""
        }

        // 红包浮层
        val imageViewRedPacket = viewHolder.findViewById(R.id.imageView_red_packet) as ImageView

        // Made visible first because a previous bind of this recycled row may have set it to GONE.
        imageViewRedPacket.setVisibility(View.VISIBLE)

        val shareVo = item.share_vo
        // Glide plays the animated resource only when share_vo is present and enabled; otherwise
        // the image is hidden.
        if (shareVo != null && shareVo!!.enable) {
            Glide.with(context)
                    .load(R.drawable.order_wel_icon_gif)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageViewRedPacket)
        } else {
            imageViewRedPacket.setVisibility(View.GONE)
        }

        // A shop row gets a 5dp drawable padding, a shop icon on the left, an arrow on the right
        // and a click that opens the shop home by shop_id; the other branch clears the drawables
        // and the listener so a recycled row does not keep them.
        if (item.pop_shop_info != null) {
            // 店铺链接
            tv_order_source.setCompoundDrawablePadding(ViewUtil.dip2px(context, 5f))
            tv_order_source.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.store_link_icon_order),
                    null, context.getResources().getDrawable(R.drawable.public_arrow_right), null)
            tv_order_source.setText(item.pop_shop_info.shop_name)
            tv_order_source.setOnClickListener { view ->
                PopShopHomeActivity.jump(context, item.pop_shop_info.shop_id.toString())
            }
        } else {
            tv_order_source.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tv_order_source.setOnClickListener(null)
            tv_order_source.setText(item.ext_desc)
        }
        tv_order_status.setText(item.status_desc)

        // Total fee text comes from PriceUtils.getPrice on orders_total_fee, turned into a span by
        // PriceUtils.trans2Span.
        tv_order_total_fee.setText(PriceUtils.trans2Span(PriceUtils.getPrice(item.orders_total_fee), 14, 14, 11))

        // Must run after removeAllViews above so buttons from an earlier bind do not pile up.
        buildOperations(ll_operations_layout, item, bottom_layout)

        val productList: List<OrderDefaultProductVo> = item.products

        ViewUtil.swapView(rl_order_single_product, fl_order_multiple_product)

        // The nested adapter is created once per row view with order type 2 and afterwards only
        // gets new data, so recycled rows reuse it.
        var adapter = rv_recycler_view.adapter
        if (adapter == null) {
            adapter = OrderMultipleRecyclerViewAdapter(context)
            adapter.setOrderType(2)
            rv_recycler_view.adapter = adapter
        }
        (adapter as OrderMultipleRecyclerViewAdapter).resetData(productList)

        // 设置点击跳转
        viewHolder.convertView.setOnClickListener(View.OnClickListener { v: View ->
            NewPresellOrderDetailActivity.instance(context, item.order_id, item.serial_num,
                    item.pre_order_id, item.pre_serial_num, item.pre_order_status)
        })

    }

    /**
     * 添加订单状态操作按钮
     */
    private fun buildOperations(operations: LinearLayout, orderItem: OrderDefaultItemVo, bottom_layout: RelativeLayout) {
        // An empty or null operations list hides the whole bottom bar; otherwise one button per
        // code is added in list order.
        val item_ooperations = orderItem.operations
        if (item_ooperations != null && item_ooperations!!.size > 0) {
            bottom_layout.visibility = View.VISIBLE
            val length = item_ooperations.size
            var actionStr: String
            for (i in 0 until length) {

                // Each element is cast to String; the code is matched against fixed strings below,
                // and unknown codes still inflate a button that is never added to the layout.
                actionStr = item_ooperations!!.get(i) as String //操作code

                val rl_hollow_button = inflater.inflate(R.layout.view_hollow_button, null)
                // Only the first button has no left margin, so buttons are spaced 11dp apart.
                if (i != 0) {
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.setMargins(ViewUtil.dip2px(context, 11f), 0, 0, 0)
                    rl_hollow_button.layoutParams = params
                }
                val bt_view = rl_hollow_button.findViewById<View>(R.id.bt_view) as Button
                if ("0001" == actionStr) {//去支付
                    bt_view.setText("去支付")

                    // 如果有尾款时间则去支付置灰
                    if (orderItem.pay_time != null && orderItem.pay_time != 0L) {
                        bt_view.setBackgroundResource(R.drawable.shape_circular_solid_main_grey)
                        bt_view.setTextColor(Color.parseColor("#ffffff"))
                    } else {
                        setButtonStyle(bt_view, true)
                    }
                    operations.addView(rl_hollow_button)

                    bt_view.setOnClickListener { v ->
                        // 如果有尾款时间则提示开始支付时间
                        if (orderItem.pay_time != null && orderItem.pay_time != 0L) {
                            ToastUtils.showMessage(context, DateUtils.getDateString(orderItem.pay_time) + "开始支付尾款")
                        } else {
                            // The checkout order takes haitao flag and total fee from the item,
                            // and noMoney is set to true.
                            val order = ConfirmOrder()

                            order.is_haitao = orderItem.is_haitao //设置是否支持海淘支付
                            order.payable_amount = orderItem.orders_total_fee
                            order.noMoney = true

                            //预售处理 serial_num pre_serial_num 关系
                            if (!TextUtils.isEmpty(orderItem.serial_num)) {
                                order.serial_num = orderItem.serial_num
                                order.order_id = orderItem.order_id
                            } else {
                                // With pre_order_status 1 the click opens the presale submit page
                                // built from the first product only, and returns before the
                                // checkout step; this needs products to be non-empty.
                                if (orderItem.pre_order_status == 1) {// 进入预售下单页
                                    val presellOrderParameterVo = PreSellOrderParameterVo(orderItem.products[0].spu,
                                            orderItem.products[0].sku, orderItem.products[0].quantity,
                                            orderItem.presell_id, 1,
                                            orderItem.pre_serial_num, orderItem.pre_order_id)
                                    val vo = RefreshCartsInfo()
                                    vo.spu = orderItem.products[0].spu
                                    vo.sku = orderItem.products[0].sku
                                    vo.qty = orderItem.products[0].quantity
                                    OrderSubmitPreSellActivity.invokeActivity(context, presellOrderParameterVo)
                                    return@setOnClickListener
                                }
                                // Only when pre_serial_num is non-empty are the presale serial and
                                // id copied; pre_order_id is converted with toInt.
                                if (!TextUtils.isEmpty(orderItem.pre_serial_num)) {
                                    order.serial_num = orderItem.pre_serial_num

                                    order.order_id = orderItem.pre_order_id.toInt()
                                }
                            }

                            // Checkout reads the order from the "confirm_order" extra; the
                            // tracking bundle uses the same serial number and an empty order type.
                            val intent = Intent()
                            intent.putExtra("confirm_order", order)//用于 OrderCashierActivity

                            setOrderInfoIntentBundle(intent, orderItem.products, order.serial_num, "")//神策订单数据

                            OrderCashierActivity.push(context, intent)
                        }
                    }
                } else if ("0003" == actionStr) {//查看物流
                    // The logistics button opens the same detail page as a row click, with the
                    // same ids.
                    setButtonStyle(bt_view, false)
                    bt_view.setText("查看物流")
                    operations.addView(rl_hollow_button)
                    bt_view.setOnClickListener { v ->
                        NewPresellOrderDetailActivity.instance(context, orderItem.order_id, orderItem.serial_num,
                                orderItem.pre_order_id, orderItem.pre_serial_num, orderItem.pre_order_status)
                    }
                } else if ("0007" == actionStr) {//确认收货
                    setButtonStyle(bt_view, true)
                    bt_view.setText("确认收货")
                    operations.addView(rl_hollow_button)
                    // Confirmation happens in a two-button dialog: the negative button only
                    // cancels, the positive button cancels and sends the request with flag 0.
                    bt_view.setOnClickListener { view ->

                        val builder = DialogBuilder.buildAlertDialog(context, "",
                                context.getString(R.string.affirm_goods))

                        val dialog = builder.create()
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { _, _ -> dialog.cancel() }
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, SpannableUtil.setTextColor(context, "确认", R.color.le_color_text_description)) { _, _ ->
                            dialog.cancel()
                            requestConfirmReceipt(this@OrderListPreSellAdapter, orderItem, operations, bottom_layout, bt_view, 0)
                        }
                        dialog.show()
                    }
                } else if ("0004" == actionStr) {//再次购买
                    setButtonStyle(bt_view, true)
                    bt_view.setText("再次购买")
                    operations.addView(rl_hollow_button)
                    // Each product becomes one cart entry with handler type 1, checked, and cart
                    // type 1 for haitao products or 0 otherwise.
                    bt_view.setOnClickListener(View.OnClickListener { v ->
                        val vos = orderItem.products
                        val handlerCarts = ArrayList<ShoppingCartBuyAgainRequest.HandlerCart>()
                        for (vo in vos) {
                            val handlerCart = ShoppingCartBuyAgainRequest.HandlerCart()
                            handlerCart.sku = vo.sku
                            handlerCart.quantity = vo.quantity
                            handlerCart.hander_type = 1

                            handlerCart.cart_type = if (vo.is_haitao) 1 else 0
                            handlerCart.is_check = 1
                            handlerCarts.add(handlerCart)
                        }

                        (context as OrderListActivity).dialogHUB.showTransparentProgress()

                        val operation = ShoppingCartOperation(ShoppingCartUrlProvider())
                        // Sent as 1 by default and as 5 when is_first_shop_last_goods equals 1.
                        var first_shop_last_goods = 1//首次购物返场
                        if (orderItem.is_first_shop_last_goods != null && orderItem.is_first_shop_last_goods == 1) {
                            first_shop_last_goods = 5
                        }
                        // When freight_type is empty, 1 is sent instead of freightType.
                        operation.buyAgain(context, first_shop_last_goods, if (!TextUtils.isEmpty(orderItem.freight_type)) orderItem.freightType else 1, orderItem.shop_id, handlerCarts) { response ->
                            (context as OrderListActivity).dialogHUB.dismiss()
                        }
                    })
                } else if ("0005" == actionStr) {//去评价
                    setButtonStyle(bt_view, true)
                    bt_view.setText("去评价")
                    operations.addView(rl_hollow_button)
                    // Builds one review entry per product, mixing order-level fields (serial, id,
                    // status text, submit time) with product fields.
                    bt_view.setOnClickListener(View.OnClickListener { v ->
                        val list = ArrayList<OrderReviewItemVo>()
                        val orderProductList = orderItem.products
                        for (item in orderProductList) {
                            val vo = OrderReviewItemVo()
                            vo.serial_num = orderItem.serial_num
                            vo.order_id = orderItem.order_id
                            vo.ext_desc = orderItem.status_desc
                            vo.submit_time = orderItem.submit_time
                            vo.product_id = item.product_id
                            vo.main_image = item.main_image
                            vo.le_image = item.le_image
                            vo.marketing_title = item.product_name
                            vo.review_status = item.review_status
                            vo.sku = item.sku
                            vo.review_return_status = item.review_return_status
                            vo.product_scource = item.product_scource

                            list.add(vo)
                        }
                        // The review list page is opened only when at least one product exists.
                        if (list.size > 0) {
                            val intent = Intent()
                            intent.putExtra("order_review_list", list)
                            NavigationUtil.navigationTo(context, OrderReviewListActivity::class.java, intent)
                        }
                    })
                }
            }
        } else {
            // Hidden here because a recycled row may have shown the bar for an earlier order.
            bottom_layout.visibility = View.GONE
        }
    }

    /**
     * 网络确认收货
     */
    private fun requestConfirmReceipt(adapter: OrderListPreSellAdapter, vo: OrderDefaultItemVo,
                                      ll_operations_layout: LinearLayout, bottom_layout: RelativeLayout, tv_order_status: Button, flag: Int) {

        // flag is 0 on the first attempt and 1 when the user confirms again after the 909981
        // dialog; other result codes do nothing.
        OrderOperation.confirmReceipt(adapter.context, flag, vo.order_id.toString()) { responseValue ->
            when (responseValue.header.res_code) {
                // On success the "0007" code is removed from the item's own operations list, so
                // later binds of this item also leave out the confirm button, and the buttons are
                // rebuilt from the shortened list.
                0 -> {
                    val operations = vo.operations
                    val iterator = operations.iterator()
                    while (iterator.hasNext()) {
                        val action = iterator.next()
                        if ("0007" == action) {
                            iterator.remove()
                        }
                    }
                    ll_operations_layout.removeAllViews()
                    adapter.buildOperations(ll_operations_layout, vo, bottom_layout)
                    tv_order_status.visibility = View.GONE
                }
                // Shows the server message in a dialog; the button labelled "确定" is set as the No
                // button and its listener repeats the request with flag 1, while no listener is
                // set here for the other button.
                909981 -> {
                    val builder = DialogViewHelper.DialogViewBuilder()
                    builder.setNoBtn("确定")
                    builder.setOkBtn("取消")
                    builder.setNoListener { v -> requestConfirmReceipt(adapter, vo, ll_operations_layout, bottom_layout, tv_order_status, 1) }
                    builder.setHideCloseBtn(true)
                    builder.setMarginLeft(ViewUtil.dip2px(adapter.context, 30f))
                    builder.setMarginRight(ViewUtil.dip2px(adapter.context, 30f))
                    builder.setAnimation(0)
                    builder.setMessage(responseValue.header.message)
                    DialogViewHelper.buildLeDialog(adapter.context, builder).show()
                }
            }
        }
    }

    /**
     * @param orderStatus 支付类型
     * @param orderType   商品件数
     */
    private fun getPayDescByType(orderStatus: Int, orderType: Int): CharSequence {
        // pay_type 1, 2 and 3 give fixed labels, 4 gives a count label such as "共5件商品，合计：" for a
        // count of 5, and any other value gives an empty string.
        var rst: CharSequence = ""
        when (orderStatus) {
            1 -> rst = "应付定金："
            2 -> rst = "应付尾款："
            3 -> rst = "应付金额："
            4 -> rst = Formatter().format("共%d件商品，合计：", orderType).toString()
        }
        return rst
    }

    /**
     * 设置按钮样式
     */
    private fun setButtonStyle(bt: Button, highLight: Boolean) {
        // highLight picks the main text and background selectors, otherwise the second ones; both
        // are resources, so pressed states come from the selectors.
        val buttonColor = if (highLight) R.drawable.selector_btn_text_main else R.drawable.selector_btn_text_second
        val backGround = if (highLight) R.drawable.selector_btn_circular_solid_main else R.drawable.selector_btn_circular_solid_second
        // 按钮
        bt.setTextColor(context.resources.getColorStateList(buttonColor))
        bt.setBackgroundResource(backGround)
    }


    /**
     * 神策相关
     */
    private fun setOrderInfoIntentBundle(intent: Intent, productData: List<OrderDefaultProductVo>, serialNum: String, orderType: String) {

        // Tracking data holds the order serial, the given order type and one sku-quantity pair per
        // product, put under the "INTENT_SENSORS_ORDER_BUNDLE" extra.
        val products = transformPrductList(productData)

        val sensorsOrderVo = SensorsOrderVo()
        sensorsOrderVo.orderID = serialNum//订单号
        sensorsOrderVo.orderType = orderType//订单类型
        sensorsOrderVo.products = products

        intent.putExtra("INTENT_SENSORS_ORDER_BUNDLE", sensorsOrderVo)
    }


    /**
     * Maps each product to its sku and quantity in order; a null list gives an empty list rather
     * than null.
     */
    private fun transformPrductList(products: List<OrderDefaultProductVo>?): List<SensorsOrderProductVo> {
        val sensorsOrderProductVos = ArrayList<SensorsOrderProductVo>()
        if (products != null) {
            for (item in products) {
                val sensorsOrderProductVo = SensorsOrderProductVo(item.sku, item.quantity)//sku,商品数量
                sensorsOrderProductVos.add(sensorsOrderProductVo)
            }
        }
        return sensorsOrderProductVos
    }

    /**
     * Runs once per new row view, so the nested list's vertical layout manager is set here and
     * onViewAttach only has to attach an adapter and data.
     */
    override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        val rootView = inflater.inflate(R.layout.adapter_order_list_item, parent, false)
        val rv_recycler_view = ViewHolder.get(rootView, R.id.rv_recycler_view) as RecyclerView
        rv_recycler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        return rootView
    }
}
