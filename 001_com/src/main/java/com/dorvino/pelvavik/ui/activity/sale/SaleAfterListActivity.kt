package com.dorvino.pelvavik.ui.activity.sale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.SaleOperation
import com.dorvino.pelvavik.model.response.SaleAfterListResponse
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 退货/售后 (personal centre): the user's refund applications, page by page, each with its products,
 * its state and the amount refunded.
 */
class SaleAfterListActivity : BaseActivity() {

    override fun onLayoutInflate() = R.layout.activity_empty_listview_layout

    override fun getCustomPageTopic() = "退货/售后"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        val adapter = object : BasePagingFrameAdapter<SaleAfterListResponse.SaleAfterInfo>(this) {
            override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View =
                    inflater.inflate(android.R.layout.simple_list_item_2, parent, false)

            override fun onViewAttach(position: Int, item: SaleAfterListResponse.SaleAfterInfo, convertView: View) {
                convertView.findViewById<TextView>(android.R.id.text1).text =
                        item.products?.joinToString("，") { it.prod_title ?: "" } ?: item.refund_id.toString()
                convertView.findViewById<TextView>(android.R.id.text2).text =
                        "${item.application_status_description ?: ""}  ¥${item.refund_price}"
            }
        }
        adapter.setOnPagingListener { a, page ->
            SaleOperation.requestSaleAfterList(this, page, object : LeRequestListener() {
                override fun onRequestSuccess(response: String, httpContext: HttpContext) {
                    val data = httpContext.getResponseObject<SaleAfterListResponse>()
                    if (page == a.startPage) a.resetData(data?.refund_application_info) else a.addData(data?.refund_application_info)
                    if (data?.paging_response?.is_end == false) a.mayHaveNextPage() else a.noMorePage()
                }

                override fun onRequestFailed(response: String, httpContext: HttpContext) {
                    a.noMorePage()
                }
            })
        }
        findViewById<ListView>(R.id.lv_content).adapter = adapter
        findViewById<ListView>(R.id.lv_content).setOnItemClickListener { _, _, position, _ -> SaleAfterNetDetailActivity.push(this, adapter.getItem(position)) }
    }
}
