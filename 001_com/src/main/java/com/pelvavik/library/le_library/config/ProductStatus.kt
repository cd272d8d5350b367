/*
 * Holds integer codes for kinds of product, such as gift, points or exchange items, and 1/0 flags
 * for whether a product is checked.
 */
package com.pelvavik.library.le_library.config

object ProductStatus {

    const val PRODUCT_TYPE_GIFT = 1
    const val PRODUCT_TYPE_SPECIAL = 2
    const val PRODUCT_TYPE_POINT = 3//积分
    const val PRODUCT_TYPE_EXCHANGE = 6//兑换
    const val PRODUCT_TYPE_COUPON_EXCHANGE = 7//券兑换
    const val PRODUCT_TYPE_DEFAULT = 0 //默认商品类型

    const val PRODUCT_CHECK_TRUE = 1
    const val PRODUCT_CHECK_FALSE = 0
}
