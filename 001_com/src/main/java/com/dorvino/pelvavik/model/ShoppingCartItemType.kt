/*
 * Integer view-type codes from 1001 to 1007 that tell the kinds of shopping cart list rows apart.
 */
package com.dorvino.pelvavik.model

object ShoppingCartItemType {
    const val TYPE_PROMOTION_HEADER = 1001 // 营销活动header
    const val TYPE_PRODUCT_ITEM = 1002 // 商品
    const val TYPE_GUESS_LIKE_ITEM = 1003 // 猜你喜欢-商品
    const val TYPE_CHILD_GROUP_CUT_LINE = 1004 // 子购物袋切割线
    const val TYPE_SETTLEMENT = 1005 // 结算
    const val TYPE_GUESS_LIKE_TITLE = 1006  // 猜你喜欢-标题
    const val TYPE_PRODUCT_GIFT = 1007 // 赠品
}
