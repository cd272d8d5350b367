/*
 * Integer view-type codes for the follow list: goods are 0, shops are 1.
 */
package com.dorvino.pelvavik.model

object AttentionType {
    const val TYPE_GOODS = 0
    const val TYPE_SHOP = 1
}
