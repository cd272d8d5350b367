package com.dorvino.pelvavik.ui.activity.sale

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.net.http.HttpContext
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.SaleOperation
import com.dorvino.pelvavik.kotlin.fillSaleAfterInfo
import com.dorvino.pelvavik.model.response.SaleAfterListResponse
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 售后详情：按 refund_id 查询申请（refund/queryRefundApplicationInfo），显示状态、退款金额、商品、类型、原因和留言；
 * 可撤销申请（refund/cancelRefundApplication，成功后重新查询）。
 */
class SaleAfterNetDetailActivity : BaseActivity() {

    private var refundId = 0

    override fun onLayoutInflate() = R.layout.activity_sale_after_detail

    override fun getCustomPageTopic() = "售后详情"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        refundId = (intent.getSerializableExtra(BUNDLE_SALE_INFO) as? SaleAfterListResponse.SaleAfterInfo)?.refund_id ?: 0
        findViewById<View>(R.id.btn_cancel).setOnClickListener { cancel() }
        load()
    }

    private fun load() {
        dialogHUB.showProgress()
        SaleOperation.requestSaleInfo(this, refundId, object : LeRequestListener() {
            override fun onRequestSuccess(response: String, httpContext: HttpContext) {
                dialogHUB.dismiss()
                httpContext.getResponseObject<SaleAfterListResponse.SaleAfterInfo>()?.let { show(it) }
            }

            override fun onRequestFailed(response: String, httpContext: HttpContext) {
                dialogHUB.showNotErrorView { load() }
            }
        })
    }

    private fun show(info: SaleAfterListResponse.SaleAfterInfo) {
        findViewById<TextView>(R.id.tv_status).text = info.application_status_info ?: info.application_status_description
        findViewById<TextView>(R.id.tv_refund_price).text = "退款金额：" + PriceUtils.getPrice(info.refund_price)
        window.decorView.fillSaleAfterInfo(info.products, null)
        findViewById<TextView>(R.id.tv_refund_info).text = listOf(
                "售后类型" to info.refund_type_description, "退货原因" to (info.refund_reason_description ?: info.refund_reason),
                "退货说明" to info.refund_info, "申请时间" to info.create_time, "审核意见" to info.review_comment)
                .filter { !it.second.isNullOrEmpty() }.joinToString("\n") { "${it.first}：${it.second}" }
    }

    private fun cancel() {
        SaleOperation.cancelSaleAfter(this, refundId, object : LeRequestListener() {
            override fun onRequestSuccess(response: String, httpContext: HttpContext) {
                ToastUtils.showMessage(this@SaleAfterNetDetailActivity, "已撤销申请")
                BusManager.getDefault().postEvent("EVENT_KEY_SALE_AFTER_SUCCESS", null)
                load()
            }

            override fun onRequestFailed(response: String, httpContext: HttpContext) {}
        })
    }

    companion object {
        const val BUNDLE_SALE_INFO = "BUNDLE_SALE_INFO"

        @JvmStatic
        fun push(context: Context?, info: SaleAfterListResponse.SaleAfterInfo) {
            val intent = Intent(context, SaleAfterNetDetailActivity::class.java)
            intent.putExtra(BUNDLE_SALE_INFO, info)
            NavigationUtil.navigationTo(context, intent)
        }
    }
}
