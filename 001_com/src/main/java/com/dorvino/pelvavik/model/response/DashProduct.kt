package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.SpuListVo

/**
 * Prices, quantity and rebate arrive as strings, so any arithmetic needs parsing and handling of
 * null or non-numeric values.
 */
data class DashProduct(
	val product_size: String?,//sku原始名
	val product_color: String?,//色调
	val quantity: String?,//加入数量
	val rebate_money: String?,//返利
	val sale_price: String?,//售价
	val image: String?,//商品图片
	val marketing_title: String?,//营销标
	val attrs:List<SpuListVo>?

)
