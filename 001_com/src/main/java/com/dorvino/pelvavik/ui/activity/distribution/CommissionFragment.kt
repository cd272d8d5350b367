/*
 * Shows the user's commission totals above three tabbed order lists. On lazy init it registers for
 * the refresh bus event and shows a progress dialog. It then finds the three total views, builds
 * one CommissionOrderListFragment per tab title, and posts a request whose response fills the
 * totals. The same request runs again when the refresh event arrives or when the user retries from
 * the error view. The bus registration is removed in onDestroy.
 */
package com.dorvino.pelvavik.ui.activity.distribution

import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.distribution.withdrawal.DistributionWithdrawalActivity
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.response.CommissionInfoResponse
import com.pelvavik.library.le_library.ui.BaseFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout

class CommissionFragment : BaseFragment(), BusEventObserver {
    /**
     * These are nullable because the views are found only in onLazyInitView. The safe calls in the
     * response handler skip any view that is still unset.
     */
    private var withdrawalTotal: TextView? = null //累计提现
    private var withdrawalToday: TextView? = null //今日提现
    private var withdrawalAvailable: TextView? = null //可提现

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_commission
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        navigationController.hideNavigation(false)
        navigationController.title = "我的佣金"
        navigationController.setRightButton("佣金明细") {
            pushActivity(CommissionDetailActivity::class.java)
        }

        // This is paired with the unRegister in onDestroy, which uses the same event name and
        // observer.
        BusManager.getDefault().register("EVENT_REFRESH_COMMISSION_FRAGMENT", this)

        // The progress dialog is dismissed only when the commission request completes.
        dialogHUB.showProgress()
        withdrawalTotal = findViewById<TextView>(R.id.textView_all_money)
        withdrawalToday = findViewById<TextView>(R.id.textView_today_money)
        withdrawalAvailable = findViewById<TextView>(R.id.textView_withdraw_balance)

        val tabLayout: SmartTabLayout = findViewById(R.id.tabs_category)
        val viewPager = findViewById<ViewPager>(R.id.viewpager_content)
        val mAdapter = CommissionPagerAdapter(childFragmentManager)
        val titles = ArrayList<String>()
        titles.add("待到账")
        titles.add("已到账")
        titles.add("已失效")
        mAdapter.setTitle(titles)
        // Each tab's index becomes its "type" argument. So 0, 1 and 2 match the title order:
        // pending, received and expired.
        for (i in titles.indices) {
            val fragment = CommissionOrderListFragment()
            val bundle = Bundle()
            bundle.putInt("type", i)
            fragment.arguments = bundle
            fragment.setNavigationController(navigationController)
            mAdapter.addFragment(fragment)
        }
        viewPager.adapter = mAdapter
        tabLayout.setViewPager(viewPager)
        //Tab 文字改为常规字体
        for (i in titles.indices) {
            val textView = tabLayout.getTabAt(i) as TextView?
            textView!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        //提现
        val toWithdrawal: ImageView = view!!.findViewById(R.id.textView_to_withdrawal)
        toWithdrawal.setOnClickListener {
            pushActivity(DistributionWithdrawalActivity::class.java)
        }

        requestCommissionInfo()
    }

    private fun requestCommissionInfo() {
        val requestOptions = RequestOptions()
        requestOptions.setRequestType("post")
        val api = LeHttpHelper(activity, requestOptions)
        api.post(UrlProvider.getB2cUrl("transfer/getMyCommissionInfo"), null, CommissionInfoResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // The result is dropped if the host activity is gone or finishing, so no views are
                // touched after the screen closes.
                if (activity == null || activity!!.isFinishing) return
                dialogHUB.dismiss()
                // On success, each total is formatted to two decimals, so 12.5 becomes "12.50",
                // and a null field shows "0.00".
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    val response = httpContext.responseObject as CommissionInfoResponse
                    //累计提现
                    withdrawalTotal?.text = if(response.withdrawal_total != null) "%.2f".format(response.withdrawal_total) else "0.00"
                    //今日提现
                    withdrawalToday?.text = if(response.withdrawal_today != null) "%.2f".format(response.withdrawal_today) else "0.00"
                    //可提现
                    withdrawalAvailable?.text = if(response.withdrawal_available != null) "%.2f".format(response.withdrawal_available) else "0.00"
                } else {
                    // The error view's retry action calls this method again, which repeats the
                    // whole request.
                    dialogHUB.showNotErrorView { requestCommissionInfo() }
                }
            }
        })
    }

    override fun onBusEvent(event: String?, message: Any?) {
        // Any other event name is ignored.
        if(event == "EVENT_REFRESH_COMMISSION_FRAGMENT"){
            requestCommissionInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusManager.getDefault().unRegister("EVENT_REFRESH_COMMISSION_FRAGMENT", this)
    }
}
