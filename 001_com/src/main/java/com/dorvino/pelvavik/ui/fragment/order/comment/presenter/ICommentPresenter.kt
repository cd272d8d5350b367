/*
 * Contract for a presenter that pages through waiting reviews, follow-up reviews and merchant
 * replies.
 */
package com.dorvino.pelvavik.ui.fragment.order.comment.presenter

interface ICommentPresenter {

    fun resetPage()

    fun requestWaitComment(status: Int, pageSize: Int = 10)

    fun requestAddToComment()

    fun requestCommentMessage()
}
