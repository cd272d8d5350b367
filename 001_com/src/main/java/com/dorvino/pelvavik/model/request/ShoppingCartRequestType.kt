/*
 * Compile-time integer constants for the two cart kinds, usable in when branches and as constant
 * values.
 */
package com.dorvino.pelvavik.model.request

object ShoppingCartRequestType {
    /**
     * 正常购物车
     */
    const val TYPE_SHOP = 0
    /**
     * 门店购物车
     */
    const val TYPE_STORE = 1
}
