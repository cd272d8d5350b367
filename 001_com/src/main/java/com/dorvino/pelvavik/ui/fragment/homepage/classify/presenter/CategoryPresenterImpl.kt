/*
 * Forwards each view-state and item-click call unchanged to the ICategoryView passed in at
 * construction. requestData posts to the URL through a new SimpleCacheAdapter built on
 * LeHttpHelper and hands the request's begin and complete events to that same view. The only state
 * kept is the view reference, so every visible change is made by the view.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter

import android.content.Context
import com.dorvino.pelvavik.ui.fragment.homepage.classify.view.ICategoryView
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.cache.SimpleCacheAdapter
import com.pelvavik.library.le_library.comm.network.LeHttpHelper

class CategoryPresenterImpl(categoryView: ICategoryView) : ICategoryPresenter {
    override fun showEmptyView() {
        mCategoryView.showEmptyView()
    }

    override fun showLoading() {
        mCategoryView.showLoading()
    }

    override fun hideLoading() {
        mCategoryView.hideLoading()
    }

    override fun showNetErrorView() {
        mCategoryView.showNetErrorView()
    }

    /**
     * 代理
     */
    var mCategoryView: ICategoryView = categoryView

    override fun leftItemClick(position: Int) {
        mCategoryView.leftItemClick(position)
    }

    override fun rightItemClick(position: Int) {
        mCategoryView.rightItemClick(position)
    }

    override fun requestData(context: Context, url: String, response: Class<*>) {
        // A fresh adapter is built on each call and posted with null parameters; response is
        // handed to the post for the body type, and the view hears onSceneRequestBegin at the
        // start and onHttpRequestComplete with the HttpContext at the end.
        SimpleCacheAdapter(context, LeHttpHelper(context)).post(url, null, response, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                // The super calls run before the view is told, so RequestListener's own handling
                // happens first.
                super.onHttpRequestBegin(url)
                mCategoryView.onSceneRequestBegin(url)
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                mCategoryView.onHttpRequestComplete(url, httpContext)
            }
        })
    }
}
