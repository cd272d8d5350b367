package com.dorvino.pelvavik.ui.fragment.homepage.classify.view

import com.dalsaza.libs.core.net.http.HttpContext

/**
 * Display states and request callbacks shared by the category and scene screens.
 */
interface IBaseView {
    /**
     * 显示无数据
     */
    fun showEmptyView()

    /**
     * 显示loading
     */
    fun showLoading()

    /**
     * 隐藏loading
     */
    fun hideLoading()

    /**
     * 网络错误
     */
    fun showNetErrorView()

    /**
     * 请求开始
     * @param url
     */
    fun onSceneRequestBegin(url: String)
    /**
     * 请求完成。
     *
     * @param url
     * @param httpContext
     */
    fun onHttpRequestComplete(url: String, httpContext: HttpContext)
}
