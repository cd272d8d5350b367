/*
 * Shows one type of coupon in a paged list, loading 20 per page from the coupon details endpoint.
 * The type comes from the arguments set by newInstance. mPageType and canSearchOrderId are read
 * once, when the view is lazily initialised, so they must be set before then. Each successful page
 * posts the three counts and a tracking list on the bus, advances mNextPage and tells the adapter
 * whether more pages remain. refreshData restarts from page one.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.request.CouponsRequest
import com.dorvino.pelvavik.model.response.CouponsResponse
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.view.EmptyLayout
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.ui.BaseFragment

class OverwriteCouponsFragment : BaseFragment(){

    private var mAdapter: BaseCouponAdapter? = null
    /**
     * 区分当前优惠券列表显示的位置
     * 0：我的优惠券页面
     * 1：记录页面
     */
    var mPageType:Int = 0
    var canSearchOrderId = false

    /**
     * Holds not_user_count, user_count and time_out_count in that order, and the same array
     * instance is posted to the bus after every successful load.
     */
    private val count = IntArray(3)
    /**
     * Stays true until onLazyInitView has started the first load, so refreshData does nothing
     * before the list exists.
     */
    private var isFirst = true

    /**
     * 当前选中优惠券的类型
     */
    var couponsType:Int? = 0

    companion object{
        private const val BUNDLE_TYPE = "bundle_type"
        @JvmStatic fun newInstance(type: Int): OverwriteCouponsFragment {
            val ft = OverwriteCouponsFragment()
            val bd = Bundle()
            bd.putInt(BUNDLE_TYPE, type)
            ft.arguments = bd
            return ft
        }
    }

    /**
     * Page to request next; it starts at 1, advances only after a successful response and is reset
     * to 1 by refreshData.
     */
    private var mNextPage: Int = 1

    private fun loadData(){
        dialogHUB.showTransparentProgress()

        val orderRequest = CouponsRequest().apply {
            // A null coupon type is sent as 0.
            business_type = couponsType?:0
            page_index = mNextPage
            page_size = 20
        }

        val requestOptions = RequestOptions().apply {
            requestType = "get"
        }

        LeHttpHelper(activity, requestOptions).post(LeConstant.API.URL_BASE + "coupons/getCouponsDetails/", orderRequest, CouponsResponse::class.java,object :
            RequestListener(){
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                dialogHUB.dismiss()
                val orderInfo = httpContext.responseObject as CouponsResponse?
                if (httpContext.code == LeConstant.CODE.CODE_OK){

                    count[0] = orderInfo!!.not_user_count
                    count[1] = orderInfo.user_count
                    count[2] = orderInfo.time_out_count
                    BusManager.getDefault().postEvent("EVENT_COUPONS_COUNT",count)

                    val couponList = orderInfo.coupons_details
                    // 优惠券埋点需要传递的参数
                    val list = arrayListOf<String>()
                    list.add(couponsType.toString())
                    list.add("${orderInfo.count}")
                    // Page 1 replaces the rows so that a refresh drops the old ones, while later
                    // pages append.
                    if (mNextPage == 1){
                        mAdapter?.setNewData(couponList)
                    }else{
                        mAdapter?.addData(couponList)
                    }
                    mAdapter?.run {
                        // Load-more stays open only when this page was full and is_end is false;
                        // for example, 20 items with is_end false keep it open, but 12 items end
                        // it.
                        if ((couponList?.size ?: 0) >= 20 && !orderInfo.is_end){
                            loadMoreComplete()
                        }else{
                            loadMoreEnd()
                        }
                    }
                    mNextPage++
                    BusManager.getDefault().postEvent("EVENT_CHOICE_COUPONS",list)
                }else{
                    // The retry view is shown only for a failed first page; a later page failure
                    // keeps the list and lets load-more be retried.
                    if (mNextPage == 1){
                        dialogHUB.showNotErrorView {
                            loadData()
                        }
                    } else {
                        mAdapter?.loadMoreFail()
                    }
                }
            }
        })
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_coupon_list
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        dialogHUB.showProgress()
        super.onLazyInitView(savedInstanceState)

        navigationController.hideNavigation(false)
        // Stays at its default of 0 until this point, when the arguments are read.
        couponsType = arguments?.getInt(BUNDLE_TYPE)

        // mPageType is read only here, so changing it later does not change the adapter.
        mAdapter = if (mPageType == 0) MineCouponAdapter() else RecordCouponAdapter(canSearchOrderId)

        val emptyLayout = EmptyLayout(activity)
        emptyLayout.emptyIconId = R.drawable.public_empty08
        emptyLayout.emptyContent = "\u54a6\uff1f\u8fd8\u6ca1\u6709\u4f18\u60e0\u5238\uff0c\u5feb\u53bb\u9886\uff01"
        mAdapter?.setEmptyView(emptyLayout)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rcv_coupon_list)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
        // Load-more reuses loadData, which requests whatever page mNextPage holds at that moment.
        mAdapter?.setOnLoadMoreListener({ loadData() }, recyclerView)
        loadData()
        isFirst = false
    }

    fun refreshData() {
        if (mAdapter != null && !isFirst) {
            // Resetting to page 1 makes the next response replace the list instead of appending to
            // it.
            mNextPage = 1
            loadData()
        }
    }
}
