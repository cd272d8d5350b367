/*
 * Request that pairs an order id with the ID card value to update; both start as null.
 */
package com.dorvino.pelvavik.model.request

class UpdateIdCardRequest {
    var order_id: Int? = null
    var idcard: String? = null
}
