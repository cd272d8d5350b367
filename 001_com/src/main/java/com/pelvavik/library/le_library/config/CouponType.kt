package com.pelvavik.library.le_library.config

object CouponType {
    /**
     * 优惠券的类型常量
     */
    const val COUPON_TYPE_FULL_REDUCE = 0//满减  COUPON_VALUE_TYPE_MONEY
    /**
     * Coupon kinds 0 to 5; 0 is full reduction.
     */
    const val COUPON_TYPE_FREE_POST = 1//包邮
    const val COUPON_TYPE_EXCHANGE = 2//兑换券
    const val COUPON_TYPE_SVIP = 3//svip券
    /**
     * Private, so only this object can refer to 4.
     */
    private const val COUPON_TYPE_GIFT = 4//满赠  -->改成优惠活动的提示显示<br/>满${具体满赠金额}，赠${礼品名字}${数量}件
    const val COUPON_TPYE_MAKE_UP = 5//凑单券  COUPON_VALUE_TYPE_MONEY
    /**
     * 优惠券的面额类型
     */
    const val COUPON_VALUE_TYPE_MONEY = 1//满减券(展示成中文的元) 优惠券面额  ${couponValue}元
    const val COUPON_VALUE_TYPE_DISCOUNT = 2//折扣券(展示成中文的折扣) 优惠券面额  ${couponValue}折

}
