package com.dorvino.pelvavik.ui.activity.sale

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.net.http.HttpContext
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.SaleOperation
import com.dorvino.pelvavik.model.SaleInfoVo
import com.dorvino.pelvavik.model.response.SaleAfterCountResponse
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.model.OrderDetailProductVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 申请售后 as OrderService opens it (order id, price, whole-order flag, products): the server gives the
 * refund types, reasons, amount and contact (refund/queryRefundPrice); the user picks a type and a reason,
 * writes a note and sends the request (refund/addRefundApplicationInfo).
 */
class OldSaleAfterEditActivity : BaseActivity() {

    companion object {
        const val TYPE_BULK_RETURN = 3
        val BUNDLE_ORDER_ID = "BUNDLE_ORDER_ID"
        val BUNDLE_ORDER_PRICE = "BUNDLE_ORDER_PRICE"
        val BUNDLE_IS_ALL_REFUND = "BUNDLE_IS_ALL_REFUND"
        val BUNDLE_PRODUCT_LIST = "BUNDLE_PRODUCT_LIST"

        /** A selector row: pick one of [itemList] under [label]; the pick shows in [textView] and is kept in [selectedList]. */
        @JvmStatic
        fun onSelectorClick(activity: OldSaleAfterEditActivity, textView: TextView, itemList: ArrayList<*>, label: String?, selectedList: ArrayList<Any?>, view: View?) {
            AlertDialog.Builder(activity).setTitle(label)
                    .setItems(itemList.map { (it as? SaleAfterCountResponse.RefundReasonDto)?.name ?: it.toString() }.toTypedArray()) { _, which ->
                        selectedList.clear()
                        selectedList.add(itemList[which])
                        textView.text = (itemList[which] as? SaleAfterCountResponse.RefundReasonDto)?.name ?: itemList[which].toString()
                    }.show()
        }
    }

    private var orderId = ""
    private var products: ArrayList<OrderDetailProductVo> = arrayListOf()
    private val types = arrayListOf<Any?>()
    private val reasons = arrayListOf<Any?>()
    private val selectedType = arrayListOf<Any?>()
    private val selectedReason = arrayListOf<Any?>()
    private var refundPrice = ""

    override fun onLayoutInflate() = R.layout.su_activity_old_sale_after_edit

    override fun getCustomPageTopic() = "申请售后"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        orderId = intent.getStringExtra(BUNDLE_ORDER_ID) ?: ""
        products = intent.getParcelableArrayListExtra(BUNDLE_PRODUCT_LIST) ?: arrayListOf()
        val allRefund = intent.getBooleanExtra(BUNDLE_IS_ALL_REFUND, false)
        val tvType = findViewById<TextView>(R.id.tv_refund_type)
        val tvReason = findViewById<TextView>(R.id.tv_refund_reason)
        tvType.setOnClickListener(OldSaleAfterEditClickListener(this, tvType, types, "售后类型", selectedType))
        tvReason.setOnClickListener(OldSaleAfterEditClickListener(this, tvReason, reasons, "退货原因", selectedReason))
        SaleOperation.saleAfterPriceCount(this, 0, orderId, products, if (allRefund) null else products.firstOrNull()?.quantity, object : LeRequestListener() {
            override fun onRequestSuccess(response: String, httpContext: HttpContext) {
                val count = httpContext.getResponseObject<SaleAfterCountResponse>() ?: return
                types.addAll(count.refund_types)
                reasons.addAll(count.refund_reasons)
                refundPrice = count.refund_price
                findViewById<TextView>(R.id.tv_refund_price).text = "退款金额 ¥${count.refund_price}"
                findViewById<EditText>(R.id.et_link_man).setText(count.link_man)
                findViewById<EditText>(R.id.et_phone).setText(count.phone)
            }

            override fun onRequestFailed(response: String, httpContext: HttpContext) {}
        })
        findViewById<View>(R.id.btn_submit).setOnClickListener { submit(allRefund) }
    }

    private fun submit(allRefund: Boolean) {
        val type = selectedType.firstOrNull() as? SaleAfterCountResponse.RefundReasonDto
        val reason = selectedReason.firstOrNull() as? SaleAfterCountResponse.RefundReasonDto
        if (type == null || reason == null) {
            ToastUtils.showMessage(this, "请选择售后类型和退货原因")
            return
        }
        val refundProducts = ArrayList(products.map { p ->
            SaleInfoVo.SaleProductVo(if (products.size == 1) refundPrice else "").apply { sku = p.sku; quantity = p.quantity }
        })
        val vo = SaleInfoVo(orderId, type.value, reason.value, allRefund, findViewById<EditText>(R.id.et_refund_info).text.toString(),
                null, refundProducts, findViewById<EditText>(R.id.et_link_man).text.toString(), findViewById<EditText>(R.id.et_phone).text.toString())
        SaleOperation.submitSaleInfo(this, vo, object : LeRequestListener() {
            override fun onRequestSuccess(response: String, httpContext: HttpContext) {
                ToastUtils.showMessage(this@OldSaleAfterEditActivity, "申请已提交")
                finish()
            }

            override fun onRequestFailed(response: String, httpContext: HttpContext) {
                if (!TextUtils.isEmpty(httpContext.message)) ToastUtils.showMessage(this@OldSaleAfterEditActivity, httpContext.message)
            }
        })
    }
}
