/*
 * Request body pairing an order id with a shop id; both must be passed, but either may be null.
 */
package com.dorvino.pelvavik.model.request

class PosOrderDetailRequest(
    var order_id: Int?, //订单编号
    var shop_id: Int? //店铺id
)
