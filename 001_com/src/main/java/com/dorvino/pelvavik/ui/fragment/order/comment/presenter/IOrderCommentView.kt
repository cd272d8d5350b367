/*
 * Callbacks that deliver pages, tab counts and errors and end loading. By default, loadTitleCount
 * does nothing.
 */
package com.dorvino.pelvavik.ui.fragment.order.comment.presenter

interface IOrderCommentView<in T> {

    fun loadData(isFirst: Boolean, isEnd: Boolean, list: List<T>)

    fun loadTitleCount(count : Int, addCommentCount: Int, replyCount:Boolean){

    }

    fun loadError(isFirst: Boolean, type: Int)

    fun dismissLoading()
}
