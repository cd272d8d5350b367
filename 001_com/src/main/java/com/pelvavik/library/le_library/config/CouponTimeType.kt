package com.pelvavik.library.le_library.config

/**
 * Coupon validity-time kinds; the values are compared as plain ints.
 */
object CouponTimeType {
    /**
     * 优惠券的3种时间类型
     */

    const val TYPE_NEW = 1//新人券
    /**
     * Values run 1 to 3; 0 is not a time type.
     */
    const val TYPE_TAKE =2//领取券
    const val TYPE_DUE = 3//有效期至券
}
