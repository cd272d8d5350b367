/*
 * Declares the four view-state calls shared by presenters here.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter

interface IBasePresenter {
    fun showEmptyView()
    fun showLoading()
    fun hideLoading()
    fun showNetErrorView()
}
