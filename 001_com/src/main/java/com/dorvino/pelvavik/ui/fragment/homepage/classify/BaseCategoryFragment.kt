/*
 * Shared base for category screens: once the page first becomes visible, it builds a presenter,
 * requests the subclass's URL with the subclass's response class, and attaches ad header and
 * footer views to the detail list. Visibility changes reach ViewPagerLazyHelper through
 * setUserVisibleHint, and the helper then runs lazyCreate. The presenter calls back showLoading,
 * hideLoading and showNetErrorView, which forward to dialogHUB. Between onLazyCreate and onDestroy
 * the fragment also listens on BusManager for push-message events.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView

import com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter.CategoryPresenterImpl
import com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter.ICategoryPresenter
import com.dorvino.pelvavik.ui.fragment.homepage.classify.view.ICategoryView
import com.dalsaza.core_library.R
import com.dalsaza.libs.core.comm.bus.BusEventObserver
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.helper.ViewPagerLazyHelper
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.helper.FrameUiHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.ui.BaseFragment

abstract class BaseCategoryFragment : BaseFragment(), BusEventObserver, ICategoryView, FrameUiHelper.IUiErrorHandler {

    /**
     * Assigned only in onLazyCreate, so onSceneRequestBegin, onHttpRequestComplete and the retry
     * listener depend on that having run first.
     */
    protected lateinit var presenter: ICategoryPresenter

    var mLazyHelper: ViewPagerLazyHelper = ViewPagerLazyHelper()

    /**
     * Both ad views are inflated without a parent in onLazyCreate, and subclasses may hide them.
     */
    protected lateinit var mHeaderAdView: View

    protected lateinit var mFootAdView: View

    override fun hideLoading() {
        dialogHUB.dismiss()
    }

    abstract fun getRequestUrl(): String

    /**
     * Only the push-message event whose message is the string "1" reveals the view_message marker;
     * other events and messages are ignored, and nothing here hides the marker again.
     */
    override fun onBusEvent(event: String?, message: Any?) {
        when (event) {
            "EVENT_PUSH_MESSAGE_KEY" -> {
                if ("1" == message) {
                    val point = findViewById<View>(R.id.view_message)
                    point?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onLazyCreate, so the bus stops holding this fragment.
        BusManager.getDefault().unRegister("EVENT_PUSH_MESSAGE_KEY", this)
    }

    /**
     * Subclasses call super first, so the loading dialog closes before they inspect the response.
     */
    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
        presenter.hideLoading()
    }

    override fun onLayoutInflate(): Int {
        return com.dorvino.pelvavik.R.layout.fragment_homepage_category_layout
    }

    override fun onLazyCreate(view: View?) {
        super.onLazyCreate(view)
        BusManager.getDefault().register("EVENT_PUSH_MESSAGE_KEY", this)
        presenter = CategoryPresenterImpl(this)
        mFootAdView = LayoutInflater.from(activity).inflate(com.dorvino.pelvavik.R.layout.adapter_homepage_category_ad_foot_item, null)
        mHeaderAdView = LayoutInflater.from(activity).inflate(com.dorvino.pelvavik.R.layout.adapter_homepage_category_ad_head_item, null)

        // The request and list setup wait until the helper reports the page as visible, rather
        // than running when the view is created.
        mLazyHelper.onCreate(this, object : ViewPagerLazyHelper.ViewPagerFragmentLazyLife {
            override fun lazyCreate() {
                navigationController.hideNavigation(true)
                activity?.let { presenter.requestData(it, getRequestUrl(), getResponseClass()) }
                var gridViewDetail = findViewById(com.dorvino.pelvavik.R.id.gridview_category_detail) as ListView
                if (TextUtils.equals(LeConstant.API.URL_BASE + "solr/product/categoryFacet/", getRequestUrl())) {//分类页总URL，添加头和尾
                    // The count checks keep the header and footer from being added twice if
                    // lazyCreate runs again for the same list.
                    var headCount = gridViewDetail.headerViewsCount
                    if (headCount == 0) {
                        gridViewDetail.addHeaderView(mHeaderAdView)
                    }
                    var footCount = gridViewDetail.footerViewsCount
                    if (footCount == 0) {
                        gridViewDetail.addFooterView(mFootAdView)
                    }
                }
            }

            override fun lazyResume() {
            }

        })
    }

    override fun onSceneRequestBegin(url: String) {
        presenter.showLoading()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mLazyHelper.setUserVisibleHint(isVisibleToUser)
    }

    override fun showEmptyView() {
    }

    override fun showLoading() {
        dialogHUB.showProgress()
    }

    override fun showNetErrorView() {
        // Tapping the error view repeats the same request that lazyCreate makes.
        dialogHUB.showNotErrorView(View.OnClickListener {
            activity?.let { presenter.requestData(it, getRequestUrl(), getResponseClass()) }
        })
    }

    override fun onSetErrorViewImageRes(): Int {
        return com.dorvino.pelvavik.R.drawable.no_wifi_icon
    }

    abstract fun getResponseClass(): Class<*>
}
