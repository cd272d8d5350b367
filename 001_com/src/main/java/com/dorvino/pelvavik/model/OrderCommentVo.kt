/*
 * Holds one row of an order-comment list for a multi-type adapter, grouping the order, review item
 * and comment message shown in that row.
 */
package com.dorvino.pelvavik.model

import com.dorvino.pelvavik.model.response.CommentMessageVo
import com.dorvino.pelvavik.model.response.OrderListResponse
import com.chad.library.adapter.base.entity.MultiItemEntity

class OrderCommentVo : MultiItemEntity {

    var orderInfo: OrderListResponse.Order? = null
    var isAddComment: Boolean? = null
    var orderReviewItemVo: OrderReviewItemVo? = null
    var moduleType: Int = 0
    var commentMessageVo: CommentMessageVo? = null

    /**
     * The row's item type is whatever moduleType holds, so a row left unset reports type 0.
     */
    override fun getItemType(): Int {
        return moduleType
    }


}
