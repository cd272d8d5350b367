/*
 * Holds a product's image, title, SKU and type code, all nullable.
 */
package com.dorvino.pelvavik.model

class ProductVo {
    var main_image: String? = null
    var marketing_title: String? = null
    var sku: String? = null

    // 100 普通、 200 预售、 300 集卡、
    var product_type: Int?=null
}
