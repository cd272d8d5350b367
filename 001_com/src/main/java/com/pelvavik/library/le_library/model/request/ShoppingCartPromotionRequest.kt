/*
 * Mutable holder of five nullable fields, each null until set by callers.
 */
package com.pelvavik.library.le_library.model.request

class ShoppingCartPromotionRequest {
    var cart_id:String? = null
    var promotion_id:Int? = null
    var shop_id:String? = null
    var sku:String? = null
    var source:String? = null
}
