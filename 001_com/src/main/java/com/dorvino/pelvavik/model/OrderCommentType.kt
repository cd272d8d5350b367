/*
 * Integer codes for the two order comment kinds: product review or message.
 */
package com.dorvino.pelvavik.model

object OrderCommentType {
    /**
     * 0产品评价
     */
    const val TYPE_COMMENT_PRODUCT = 0

    /**
     * 1留言
     */
    const val TYPE_COMMENT_MESSAGE = 1
}
