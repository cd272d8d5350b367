/*
 * Integer codes for filter buttons: store stock, limited offer and self-operated.
 */
package com.dorvino.pelvavik.model

object JsFilterButtonType {
    /**
     * 门店有货 1
     */
    const val TYPE_STORE_STOCK = 1

    /**
     * 限时限量 2
     */
    const val TYPE_PRICE_LIMIT = 2

    /**
     * 自营 3
     */
    const val TYPE_SELF_SUPPORT = 3
}
