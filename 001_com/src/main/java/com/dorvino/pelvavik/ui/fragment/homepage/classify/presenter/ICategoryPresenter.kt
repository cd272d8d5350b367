/*
 * Adds left/right item clicks and a URL request with a response class.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter

import android.content.Context

interface ICategoryPresenter :IBasePresenter{
    fun leftItemClick(position: Int)
    fun rightItemClick(position: Int)


    fun requestData(context: Context, url: String, response: Class<*>)
}
