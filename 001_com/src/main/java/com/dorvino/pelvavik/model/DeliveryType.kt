/*
 * Integer delivery-type codes for self pickup, lightning delivery and express.
 */
package com.dorvino.pelvavik.model

object DeliveryType {
        const val TYPE_TAKE_BY_SHOP = 1//到店自提
        const val TYPE_TAKE_BY_LIGHTNING = 2//闪电送
        const val TYPE_TAKE_BY_EXPRESS = 3//快递
}
