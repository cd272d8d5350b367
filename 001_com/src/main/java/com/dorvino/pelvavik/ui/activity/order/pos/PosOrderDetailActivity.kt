/*
 * Loads and shows the detail of one POS order. The static push call puts the order and shop ids
 * into the launching intent. onCreate attaches the product-list adapter and then calls
 * requestDetail, which posts those ids to pos/getPosOrderDetail. A good reply goes to showDetail,
 * which fills each labelled row through setRow and gives the products to the adapter. A failed
 * reply shows an error view whose retry repeats the whole request.
 */
package com.dorvino.pelvavik.ui.activity.order.pos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.request.PosOrderDetailRequest
import com.dorvino.pelvavik.model.response.PosOrderDetailResponse
import com.dorvino.pelvavik.ui.adapter.OrderMultipleRecyclerViewAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * Hides the view for a null or empty string and for the literal values "0", "null" and "NULL". Any
 * other value, such as "0.00", leaves it visible.
 */
fun View.visibilityByStr(str: String?) {
    if (TextUtils.isEmpty(str) || str == "0" || str == "null" || str == "NULL") {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
    }
}

/**
 * 门店POS订单详情（POS订单列表点击进入）：按订单号与店铺号请求 pos/getPosOrderDetail，展示单据、会员、收银与商品。
 */
class PosOrderDetailActivity : BaseActivity() {
    companion object {
        private const val EXTRA_ORDER_ID = "order_id"
        private const val EXTRA_SHOP_ID = "shop_id"

        @JvmStatic
        fun push(context: Context, orderId: Int?, shopId: Int?) {
            // Both ids are nullable Ints, so they are stored as Serializable extras; requestDetail
            // reads them back with getSerializableExtra for that reason.
            context.startActivity(Intent(context, PosOrderDetailActivity::class.java)
                .putExtra(EXTRA_ORDER_ID, orderId).putExtra(EXTRA_SHOP_ID, shopId))
        }
    }

    /**
     * lazy keeps one adapter for the life of the activity, and showDetail only replaces its data.
     */
    private val mAdapter by lazy { OrderMultipleRecyclerViewAdapter(this) }

    override fun onLayoutInflate(): Int = R.layout.activity_pos_order_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("订单详情")
        findViewById<RecyclerView>(R.id.rv_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@PosOrderDetailActivity)
            adapter = mAdapter
        }
        requestDetail()
    }

    private fun requestDetail() {
        val request = PosOrderDetailRequest(intent.getSerializableExtra(EXTRA_ORDER_ID) as Int?,
            intent.getSerializableExtra(EXTRA_SHOP_ID) as Int?)
        dialogHUB.showProgress()
        LeHttpHelper(this, RequestOptions().apply { setRequestType("post") }).post(UrlProvider.getB2cUrl("pos/getPosOrderDetail"),
            request, PosOrderDetailResponse::class.java, object : RequestListener() {
                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    // The progress dialog is dismissed before the result is checked, so it closes
                    // on both success and failure.
                    dialogHUB.dismiss()
                    val detail = httpContext.responseObject as PosOrderDetailResponse?
                    if (httpContext.code == LeConstant.CODE.CODE_OK && detail != null) {
                        showDetail(detail)
                    } else {
                        // The retry callback runs requestDetail again, which shows progress once
                        // more and rereads the same intent extras.
                        dialogHUB.showNotErrorView { requestDetail() }
                    }
                }
            })
    }

    private fun showDetail(detail: PosOrderDetailResponse) {
        setRow(R.id.tv_order_id, "订单编号", detail.order_id?.toString())
        setRow(R.id.tv_order_time, "下单时间", detail.create_time)
        setRow(R.id.tv_shop_name, "门店", detail.shop_name)
        setRow(R.id.tv_shop_tel, "门店电话", detail.shop_tel)
        setRow(R.id.tv_cash_name, "收银台", detail.cash_name)
        setRow(R.id.tv_cashier_id, "收银员", detail.cashier_id)
        setRow(R.id.tv_member_card, "会员号", detail.member_card_number)
        setRow(R.id.tv_member_integral, "可用积分", detail.th_integral)
        setRow(R.id.tv_total_price, "商品总额", detail.total_amount)
        setRow(R.id.tv_discount_price, "优惠金额", detail.show_discount_amount)
        setRow(R.id.tv_pay_price, "实付金额", detail.show_sale_amount)
        mAdapter.resetData(detail.receipt_product_vos)
    }

    private fun setRow(id: Int, label: String, value: String?) {
        val view = findViewById<TextView>(id)
        // With a null value the text would read "label：null", but visibilityByStr then hides the
        // row. A discount value of "0" hides the 优惠金额 row in the same way.
        view.text = String.format("%s：%s", label, value)
        view.visibilityByStr(value)
    }
}
