/*
 * Request body that carries a single integer refund_id, which is required at construction.
 */
package com.dorvino.pelvavik.model.request

data class SaleAfterRequest(
    val refund_id : Int
)
