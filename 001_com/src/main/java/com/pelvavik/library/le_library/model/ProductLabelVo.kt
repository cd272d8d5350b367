/*
 * Holds one anchor point of a ProductBannerVo: its scale_x/scale_y position and scale area size,
 * plus the linked product's sku, shop, name and expected price.
 */
package com.pelvavik.library.le_library.model

import java.io.Serializable

data class ProductLabelVo(
    val title: String?,
    val scale_x: Float,
    val scale_y: Float,
    val direction: Int?,
    val current_product: Int?,
    val sku: String?,
    val expect_price: String?,
    val shop_id: String?,
    val scale_area_width: Float,
    val scale_area_height: Float,
    val product_name: String?
) : Serializable { }
