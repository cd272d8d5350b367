/*
 * Loads paged lists for three review tabs and pushes each page to the view. The tabs are orders
 * waiting for a first review, orders that can take a follow-up review, and merchant replies to the
 * user's reviews. Every request sends the one shared page counter. On success, the items are
 * wrapped in OrderCommentVo with a module type, the counts and list go to the view, and the
 * counter advances. Call resetPage before reloading any tab from the start, because all three
 * requests read and advance the same counter.
 */
package com.dorvino.pelvavik.ui.fragment.order.comment.presenter

import android.content.Context

import com.dorvino.pelvavik.model.OrderCommentVo
import com.dorvino.pelvavik.model.request.OrderListRequest
import com.dorvino.pelvavik.model.response.CommentMessageResponse
import com.dorvino.pelvavik.model.response.OrderListResponse
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.model.request.BasePagingRequest

class CommentPresenter(var context: Context, var commentView: IOrderCommentView<OrderCommentVo>) : ICommentPresenter {

    /**
     * Built on first use from the context held at that moment.
     */
    private val httpHelper: LeHttpHelper by lazy { LeHttpHelper(context) }

    /**
     * One-based page index shared by all request types. The view gets isFirst true only for a
     * page-1 response, because the check runs before the increment.
     */
    private var mNextPage = 1

    /**
     * Shared by the wait-comment and add-comment requests. isAddComment is stamped on every item
     * and picks error type 1 (add-comment) or 0 (wait-comment).
     */
    private fun getRequestListener(isAddComment: Boolean): RequestListener = object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Hidden before the result is checked, so loading ends on both success and error.
                commentView.dismissLoading()
                val responseObject = httpContext.responseObject as OrderListResponse
                // Success here is judged by the response header's res_code, not by the HTTP
                // context code.
                if (responseObject.header.res_code == LeConstant.CODE.CODE_OK) {
                    val list = ArrayList<OrderCommentVo>()
                    if (responseObject != null) {
                        val transferReviewOrder = responseObject.transferReviewOrder()
                        if (transferReviewOrder != null) {
                            for (vo in transferReviewOrder) {
                                val commentVo = OrderCommentVo()
                                commentVo.orderReviewItemVo = vo
                                commentVo.isAddComment = isAddComment
                                // 0 is the same key the adapter registers for the review-order
                                // layout.
                                commentVo.moduleType = 0
                                list.add(commentVo)
                            }
                        }
                    }
                    //handler count
                    with(responseObject.body) {
                        commentView.loadTitleCount(count, add_comment_count, reply_count)
                        commentView.loadData(mNextPage == 1, is_end, list)
                    }
                    // Advances only on success, so a failed page is asked for again. For example,
                    // if page 2 fails, the next call still sends page_index 2.
                    mNextPage++
                } else {
                    commentView.loadError(mNextPage == 1, if (isAddComment) 1 else 0)
                }
            }
        }

    /**
     * status filters the orders. pageSize is 10 when the caller uses the interface default.
     */
    override fun requestWaitComment(status: Int, pageSize: Int) {
        val request = OrderListRequest()
        request.order_status = status
        request.page_index = mNextPage
        request.page_size = pageSize
        // The URL is built from LeConstant's base URL, while the other two requests build theirs
        // through UrlProvider.getB2cUrl.
        httpHelper.doPost(LeConstant.API.URL_BASE + "myorder/getMySerialOrdersByApp/", request, OrderListResponse::class.java, getRequestListener(false))
    }

    override fun requestAddToComment() {
        // Page size is fixed at 10 for this request.
        val request = BasePagingRequest(mNextPage, 10)
        httpHelper.doPost(UrlProvider.getB2cUrl("myorder/getMySerialOrdersToApp"), request, OrderListResponse::class.java, getRequestListener(true))
    }

    override fun requestCommentMessage() {
        val request = BasePagingRequest(mNextPage, 10)
        // A separate listener is used because this response has a different type and its items
        // come from return_desc.
        val requestListener = object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                commentView.dismissLoading()
                val responseObject = httpContext.responseObject as CommentMessageResponse
                // Unlike the order listener, success here is judged by httpContext.code.
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    val list = ArrayList<OrderCommentVo>()
                    if (responseObject != null) {
                        val returnDesc = responseObject.return_desc
                        if (returnDesc != null) {
                            for (vo in returnDesc) {
                                val commentVo = OrderCommentVo()
                                commentVo.commentMessageVo = vo
                                // 1 matches the adapter's merchant-message layout key.
                                commentVo.moduleType = 1
                                list.add(commentVo)
                            }
                        }
                    }
                    // Counts and is_end are read from top-level response fields rather than a body
                    // object.
                    with(responseObject) {
                        commentView.loadTitleCount(count, add_comment_count, reply_count)
                        commentView.loadData(mNextPage == 1, is_end, list)
                    }
                    mNextPage++
                } else {
                    // Error type 2 marks the merchant-reply tab.
                    commentView.loadError(mNextPage == 1, 2)
                }
            }
        }
        httpHelper.post(UrlProvider.getB2cUrl("myorder/selectMerchantReply"), request, CommentMessageResponse::class.java, requestListener)
    }

    /**
     * After this, the next request of any type asks for page 1 and reports isFirst true.
     */
    override fun resetPage() {
        mNextPage = 1
    }
}
