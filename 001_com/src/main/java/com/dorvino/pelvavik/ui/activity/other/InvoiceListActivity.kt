package com.dorvino.pelvavik.ui.activity.other

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.InvoiceOperation
import com.dorvino.pelvavik.model.InvoiceCompanyInfoVo
import com.dorvino.pelvavik.model.response.InvoiceListResponse
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.utils.DialogUtil
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 公司发票抬头（userInvoiceBase/listUserInvoice）：选择模式（提交订单的发票信息）点选一项带回
 * BUNDLE_RESULT_INVOICE；可新增（抬头、税号）和长按删除。invoiceId 为当前选中的抬头，0 为没有。
 */
class InvoiceListActivity : BaseActivity() {

    companion object {
        private const val INTENT_SELECT = "is_select"
        private const val INTENT_INVOICE_ID = "invoice_id"

        @JvmStatic
        fun push(context: Context?, isSelect: Boolean, invoiceId: Int, requestCode: Int) {
            val activity = context as? Activity ?: return
            val intent = Intent(activity, InvoiceListActivity::class.java)
            intent.putExtra(INTENT_SELECT, isSelect)
            intent.putExtra(INTENT_INVOICE_ID, invoiceId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var adapter: InvoiceAdapter

    override fun onLayoutInflate(): Int = R.layout.activity_invoice_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("发票抬头")
        adapter = InvoiceAdapter(this, intent.getIntExtra(INTENT_INVOICE_ID, 0))
        val list = findViewById<ListView>(R.id.lv_invoice)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            if (intent.getBooleanExtra(INTENT_SELECT, false)) {
                setResult(RESULT_OK, Intent().putExtra("BUNDLE_RESULT_INVOICE", adapter.getItem(position)))
                finish()
            }
        }
        list.setOnItemLongClickListener { _, _, position, _ ->
            InvoiceOperation.deleteInvoice(this, adapter.getItem(position).invoice_id, reload)
            true
        }
        findViewById<View>(R.id.tv_add_invoice).setOnClickListener { showAddDialog() }
        InvoiceOperation.requestInvoiceList(this, showList)
    }

    private val showList = object : LeRequestListener() {
        override fun onRequestSuccess(url: String, context: HttpContext) {
            adapter.resetData((context.responseObject as? InvoiceListResponse)?.invoice_list ?: emptyList())
        }

        override fun onRequestFailed(url: String, context: HttpContext) {}
    }

    /** 删除、新增之后重新取列表 */
    private val reload = object : LeRequestListener() {
        override fun onRequestSuccess(url: String, context: HttpContext) = InvoiceOperation.requestInvoiceList(this@InvoiceListActivity, showList)
        override fun onRequestFailed(url: String, context: HttpContext) {}
    }

    private fun showAddDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_invoice, null, false)
        val dialog = DialogUtil.getCenterDialog(this, view, DialogUtil.DialogGravity.CENTER)
        view.findViewById<View>(R.id.tv_invoice_save).setOnClickListener {
            val vo = InvoiceCompanyInfoVo()
            vo.invoice_title = view.findViewById<EditText>(R.id.et_invoice_title).text.toString()
            vo.invoice_num = view.findViewById<EditText>(R.id.et_invoice_num).text.toString()
            InvoiceOperation.editInvoiceList(this, vo, reload)
            dialog.dismiss()
        }
        dialog.show()
    }

    /** 抬头、税号，当前选中的标“已选” */
    private class InvoiceAdapter(context: Context, private val selectedId: Int) : BaseFrameAdapter<InvoiceCompanyInfoVo>(context) {
        override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View =
            inflater.inflate(R.layout.adapter_invoice_item, parent, false)

        override fun onViewAttach(position: Int, item: InvoiceCompanyInfoVo, convertView: View) {
            convertView.findViewById<TextView>(R.id.tv_invoice_title).text = item.invoice_title
            convertView.findViewById<TextView>(R.id.tv_invoice_num).text = item.invoice_num
            convertView.findViewById<View>(R.id.tv_invoice_selected).visibility = if (item.invoice_id == selectedId && selectedId != 0) View.VISIBLE else View.GONE
        }
    }
}
