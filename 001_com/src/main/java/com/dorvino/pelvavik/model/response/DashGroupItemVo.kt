/*
 * Groups a shop name with its cart products; the list and each entry may be null.
 */
package com.dorvino.pelvavik.model.response

data class DashGroupItemVo(
	val shop_name: String?,
	val cart_product_list: List<DashProduct?>?
)
