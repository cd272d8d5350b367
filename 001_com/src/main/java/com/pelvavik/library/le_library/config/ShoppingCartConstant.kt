package com.pelvavik.library.le_library.config

/**
 * description：购物车模块常量数据
 */
class ShoppingCartConstant {
    /**
     * Constants sit in a companion object, so they are used as
     * ShoppingCartConstant.CART_TYPE_DEFAULT.
     */
    companion object {
        /**
         * =======================Cart Type 购物车类型 start======================
         */
        const val CART_TYPE_DEFAULT = 1//默认
        /**
         * Cart types run 1 to 5; 1 is the default cart.
         */
        const val CART_TYPE_LIGHTNING = 2//闪购购物车
        const val CART_TYPE_SRCAN = 3//扫码
        const val CART_TYPE_REBATE = 4//返利社区
        const val CART_TYPE_NEAR_STORE = 5//周边店铺
        /**
         * =======================Cart Type 购物车类型 end======================
         */
    }
}
