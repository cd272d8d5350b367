/*
 * Pairs a banner URL with an optional list of ProductLabelVo anchor points.
 */
package com.pelvavik.library.le_library.model

data class ProductBannerVo(
    val url: String?
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var anchorPointList: List<ProductLabelVo>? = null

}
