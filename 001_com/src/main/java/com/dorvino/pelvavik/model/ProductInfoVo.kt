/*
 * Pairs a list of products in error with one description text.
 */
package com.dorvino.pelvavik.model

class ProductInfoVo {
    var error_product_list: List<ProductVo>? = null
    var error_product_desc: String? = null
}
