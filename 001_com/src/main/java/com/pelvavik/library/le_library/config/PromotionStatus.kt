/*
 * Holds codes that pick which promotion hint is shown: gift, exchange or coupon exchange.
 */
package com.pelvavik.library.le_library.config

object PromotionStatus {
    /**
     * 展示优惠活动的提示的类型常量
     */

    const val PROMOTION_GIFT = 1//满赠
    const val PROMOTION_EXCHANGE = 8//换购
    const val PROMOTION_COUPON_EXCHANGE = 9//优惠券专区-兑换券
}
