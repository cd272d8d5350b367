package com.dorvino.pelvavik.model

/**
 * All fields are nullable, so a missing sku, qty or price arrives as null.
 */
data class ShoppingBagVo(

    var sku: String?,  //Sku编码
    var qty: Int?,  //商品数量
    var sale_price: String?,  //商品价格
    var marketing_title: String?,  //営销标题
    var checked: Int? = 0  //是否勾选
)
