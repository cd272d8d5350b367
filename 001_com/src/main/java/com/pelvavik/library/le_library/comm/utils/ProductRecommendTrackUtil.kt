/*
 * Maps a recommendation type constant from ProductRecommendProvider to the fixed Chinese label
 * used as its tracking name.
 */
package com.pelvavik.library.le_library.comm.utils

object ProductRecommendTrackUtil {

    /**
     * Matching is by string equality in the listed order, and any type that is not one of these
     * constants gets the catch-all label from the else branch.
     */
    fun recommendType2TrackName(type: String): String = when (type) {
        ProductRecommendProvider.TYPE_SHOPPINGCART -> "购物车推荐"
        ProductRecommendProvider.TYPE_ORDER_LIST -> "订单列表推荐"
        ProductRecommendProvider.TYPE_ORDER_DETAIL -> "订单详情页"
        ProductRecommendProvider.TYPE_FAVORATE -> "收藏"
        ProductRecommendProvider.TYPE_PAY_SUCCESS -> "支付成功页"
        ProductRecommendProvider.TYPE_MINE -> "个人中心页"
        ProductRecommendProvider.TYPE_SINE -> "签到页"
        ProductRecommendProvider.TYPE_SEARCH_EMPTY -> "搜索为空推荐"
        ProductRecommendProvider.TYPE_SOLD_OUT -> "下架商详推荐"
        ProductRecommendProvider.TYPE_SIMILARITY -> "相似商品推荐"
        ProductRecommendProvider.TYPE_MEMBER_CODE -> "会员码页"
        else -> "其他"
    }

}
