package com.dorvino.pelvavik.ui.activity.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.UserOperation
import com.dorvino.pelvavik.model.UserCertificationVo
import com.dorvino.pelvavik.model.request.UserCertificationRequest
import com.dorvino.pelvavik.model.response.CertificationListResponse
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 实名认证列表（海淘下单、订单"修改身份信息"）：设默认、删除；从订单进入时点选一项即以
 * EVENT_CERTIFICATION_ORDER 交回订单并关闭。
 */
class CertificationListActivity : BaseActivity() {

    private lateinit var adapter: BaseFrameAdapter<UserCertificationVo>

    override fun onLayoutInflate(): Int = R.layout.activity_certification_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("实名认证")
        val forOrder = "order" == intent.getStringExtra("from") || intent.getBooleanExtra(INTENT_FROM_ORDER_LIST, false)
        adapter = object : BaseFrameAdapter<UserCertificationVo>(this) {
            override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup): View =
                inflater.inflate(R.layout.adapter_certification_item, parent, false)

            override fun onViewAttach(position: Int, item: UserCertificationVo, convertView: View) {
                ViewHolder.get<TextView>(convertView, R.id.tv_certification_name).text = item.name
                ViewHolder.get<TextView>(convertView, R.id.tv_certification_idcard).text = item.idcard
                val isDefault = item.is_default == 1
                ViewHolder.get<TextView>(convertView, R.id.tv_certification_default).apply {
                    text = if (isDefault) "默认" else "设为默认"
                    isSelected = isDefault
                    setOnClickListener { if (!isDefault) change(false, item) }
                }
                ViewHolder.get<View>(convertView, R.id.tv_certification_delete).setOnClickListener { change(true, item) }
                convertView.setOnClickListener {
                    if (forOrder) {
                        BusManager.getDefault().postEvent("EVENT_CERTIFICATION_ORDER", item)
                        finish()
                    }
                }
            }
        }
        findViewById<ListView>(R.id.listview_certification).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        requestList()
    }

    private fun requestList() {
        dialogHUB.showTransparentProgress()
        UserOperation.getCertificationList(this, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                dialogHUB.dismiss()
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    val list = (httpContext.responseObject as CertificationListResponse?)?.real_name_list ?: emptyList()
                    adapter.resetData(list)
                    findViewById<View>(R.id.tv_certification_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        })
    }

    /** 删除（delete）或设为默认，成功后重新加载 */
    private fun change(delete: Boolean, item: UserCertificationVo) {
        val request = UserCertificationRequest().apply {
            real_name_id = item.real_name_id
            if (!delete) is_default = 1
        }
        val listener = object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                if (httpContext.code == LeConstant.CODE.CODE_OK) requestList()
            }
        }
        if (delete) UserOperation.deleteCertificationById(this, request, listener)
        else UserOperation.setDefaultCertificationById(this, request, listener)
    }

    companion object {
        const val INTENT_ORDER_ID = "INTENT_ORDER_ID"
        const val INTENT_FROM_ORDER_LIST = "INTENT_FROM_ORDER_LIST"

        fun push(context: Context, orderId: Int?, fromOrderList: Boolean) {
            val intent = Intent()
            intent.putExtra(INTENT_ORDER_ID, orderId)
            intent.putExtra(INTENT_FROM_ORDER_LIST, fromOrderList)
            NavigationUtil.navigationTo(context, CertificationListActivity::class.java, intent)
        }
    }
}
