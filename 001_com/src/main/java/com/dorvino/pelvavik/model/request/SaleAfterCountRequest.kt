/*
 * Request body for an after-sale count on an order; order_id is required, sku and quantity may be
 * null, and the body properties are set after construction.
 */
package com.dorvino.pelvavik.model.request

import com.pelvavik.library.le_library.model.OrderDetailProductVo

/**
 * As a data class, equals, hashCode, toString and copy cover only the three constructor values; a
 * copy resets the body properties to null.
 */
data class SaleAfterCountRequest(
    val order_id : String,
    val sku : String?,
    val quantity : Int?
){
    var order_status : String? = null//过程中，0：待确认，1待退货（待发货），2待收货，3已完成，4已拒绝
    var return_product_list : List<OrderDetailProductVo>? = null
    var receive_status : Boolean? = null
}
