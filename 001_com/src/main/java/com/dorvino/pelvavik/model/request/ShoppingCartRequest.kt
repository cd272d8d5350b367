/*
 * Cart operation request that takes one cart_id or a list of ids, plus an optional shop type and a
 * vip flag that defaults to false.
 */
package com.dorvino.pelvavik.model.request

class ShoppingCartRequest {

    var cart_id: String? = null
    var cart_id_list: MutableList<String>? = null
    var shop_type: Int? = null
    var is_use_vip: Boolean? = false//是否使用vip
}
