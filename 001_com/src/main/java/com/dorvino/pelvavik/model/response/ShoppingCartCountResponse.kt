/*
 * Pairs a nullable count with a nullable cart id.
 */
package com.dorvino.pelvavik.model.response

data class ShoppingCartCountResponse(
        var num: Int?,
        var cart_id: Int?
)
