/*
 * Paired rmbSize and integerSize values that PriceGroupView picks by module type.
 */
package com.dorvino.pelvavik.comm.view

enum class PriceSizeVo(val rmbSize: Int, val integerSize: Int) {
    Normal(10, 15), Medium(12, 18)
}
