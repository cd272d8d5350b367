/*
 * Distinct integer codes for row kinds: logged out, no address, nearby shop, address list.
 */
package com.pelvavik.library.le_library.model

object StockAddressViewType {
    const val TYPE_UN_LOGIN = 1001
    const val TYPE_ADDRESS_EMPTY = 1002
    const val TYPE_NEAR_SHOP = 1003
    const val TYPE_ADDRESS_LIST = 1004
}
