package com.pelvavik.library.le_library.config

/**
 * Order types are ints 0 to 6, matching the list below.
 */
object OrderType {
    /*
    *
    * 0 "普通订单"
    * 1 "到店自提订单"
    * 2 "离线订单"
    * 3 "预售订单"
    * 4 "扫码购"
    * 5 "体验码订单"
    * 6 "门店下单"
    *
    * */

    const val ORDER_TYPE_ONLINE_COMMON = 0                                   //普通网购订单
    const val ORDER_TYPE_ONLINE_STORE_PICK_UP = 1                            //到店自取订单

    const val ORDER_TYPE_OFFLINE = 2//离线订单
    const val ORDER_TYPE_PRESELL = 3//预售订单
    const val ORDER_TYPE_SCAN_CODE = 4//扫码订单
    /**
     * Type 5 covers experience-code orders in the flash-sale area.
     */
    const val ORDER_TYPE_FLASH_CODE = 5//体验券（闪购专区）
    const val ORDER_TYPE_STORE_CODE = 6//门店下单
}
