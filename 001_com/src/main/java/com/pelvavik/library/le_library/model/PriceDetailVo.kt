/*
 * Read-only price row: title, price, its display string and content.
 */
package com.pelvavik.library.le_library.model

data class PriceDetailVo(
    val title: String?,
    val price: String?,
    val price_str: String?,
    val content: String?
)
