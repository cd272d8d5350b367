/*
 * Shows the user's pre-sell orders in a paged RecyclerView with pull-to-refresh. onLazyInitView
 * connects both the adapter's paging listener and PreSellPullListener to requestPreSellOrderList.
 * That method loads ten orders per page, replaces the rows on page 1 or appends them otherwise,
 * and tells the paging delegate whether more pages exist. A bus event for a cancelled pre-sell
 * order starts a delayed automatic refresh, and the registration made during init is removed in
 * onDestroy.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.OrderOperation
import com.dorvino.pelvavik.comm.view.SpaceTopItemDecoration
import com.dorvino.pelvavik.model.request.OrderListRequest
import com.dorvino.pelvavik.model.response.PreSellOrderListResponse
import com.dorvino.pelvavik.ui.adapter.OrderListPreSellAdapter
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.helper.PullViewHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.ui.BaseFragment

import `in`.srain.cube.views.ptr.PtrFrameLayout

class OrderPreSellListFragment : BaseFragment(), BusEventObserver {

    /**
     * Kept as a field so the response callback and the bus event can end or start a refresh.
     */
    private var refreshView: PtrFrameLayout? = null

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_order_presell_list
    }

    override fun onLazyCreate(view: View?) {
        super.onLazyCreate(view)
        dialogHUB.showProgress()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        dialogHUB.showProgress()
        // Registered here and removed in onDestroy; the name must match the string checked in
        // onBusEvent.
        BusManager.getDefault().register("EVENT_PRE_SELL_ORDER_CANCEL", this)
        val listView = view!!.findViewById<RecyclerView>(R.id.lv_order_list)
        listView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // 10dp converted to pixels for this device, passed to the decoration as the gap above
        // rows.
        val spaceTop = ViewUtil.dip2px(listView.context, 10f)
        val spaceTopItemDecoration = SpaceTopItemDecoration(spaceTop)
        listView.addItemDecoration(spaceTopItemDecoration)
        val adapter = OrderListPreSellAdapter(context!!)
        listView.adapter = adapter

        // paging
        adapter.pagingDelegate.setStartRequestPage(1)
        adapter.setPagingListener { _, page ->
            requestPreSellOrderList(page, adapter)
        }
        refreshView = view!!.findViewById(R.id.pullToRefresh)
        PullViewHelper.bindView(context, refreshView, PreSellPullListener(adapter, this))

    }

    fun requestPreSellOrderList(page: Int, adapter: OrderListPreSellAdapter) {
        val request = OrderListRequest()
        request.page_index = page
        request.page_size = 10

        OrderOperation.getPreSellOrderList(context, request, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)

                // The refresh and progress end on every outcome, before the code is checked, so
                // neither stays visible after an error.
                refreshView?.refreshComplete()
                dialogHUB.dismiss()
                if (LeConstant.CODE.CODE_OK == httpContext.code) {
                    val orderLitResp = httpContext.responseObject as PreSellOrderListResponse?
                    if (orderLitResp == null) {
                        // A success code with no body is handled like a failure: the error view's
                        // retry asks again for the same page.
                        dialogHUB.showNotErrorView {
                            requestPreSellOrderList(page, adapter)
                        }
                        return
                    }
                    if (page == 1) {
                        // The first page replaces the rows, also when it is empty, so a refresh
                        // that returns nothing clears rows from an earlier load.
                        adapter.resetData(orderLitResp.my_orders)
                    } else {
                        adapter.addData(orderLitResp.my_orders)
                    }
                    // The server's end flag decides whether the adapter may request a further
                    // page.
                    if (orderLitResp.end) {
                        adapter.pagingDelegate.noMorePage()
                    } else {
                        adapter.pagingDelegate.mayHaveNextPage()
                    }
                } else {
                    dialogHUB.showNotErrorView {
                        requestPreSellOrderList(page, adapter)
                    }
                }
            }
        })
    }

    override fun onBusEvent(event: String?, message: Any?) {
        when (event) {
            "EVENT_PRE_SELL_ORDER_CANCEL" -> {
                //取消订单
                Handler().postDelayed({
                    if (activity != null) {
                        activity!!.runOnUiThread { refreshView!!.autoRefresh() }
                    }
                }, 500)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusManager.getDefault().unRegister("EVENT_PRE_SELL_ORDER_CANCEL", this)
    }


}
