/*
 * Holds integer codes for why a product cannot be bought; 0 means available.
 */
package com.pelvavik.library.le_library.config

//常量值(0:正常，1：商品缺货，2：该商品已下架，3：商品已售罄)

object ProductInvalidStatus {

    const val TYPE_NORMAL = 0
    const val TYPE_OUT_STOCK = 1
    const val TYPE_TAKE_OFF = 2
    const val TYPE_SELL_OVER = 3
}
