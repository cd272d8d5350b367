/*
 * Mutable holder whose seven fields are all nullable and start as null.
 */
package com.pelvavik.library.le_library.model.request

class ChangeSpuRequest {
    var cart_id:String? = null
    var cart_type:Int? = null
    var quantity:Int? = null
    var shop_id:String? = null
    var sku_new:String? = null
    var sku_old:String? = null
    var source:String? = null
}
