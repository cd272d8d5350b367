/*
 * A single row of the promotion dialog's list. `type` holds one of the PromotionCollectionType
 * codes, and at most one of the three payload objects is set for it. The mutable fields carry
 * extra row data such as the title, search type, labels and shop id.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog

import com.pelvavik.library.le_library.model.ProductCouponVo
import com.pelvavik.library.le_library.model.PromotionCalVo
import com.pelvavik.library.le_library.model.PromotionInfoVo

data class PromotionCollectionVo(
    val type: Int,
    val promotionVo: PromotionInfoVo?,
    val couponVo: ProductCouponVo?,
    val promotionCalVo: PromotionCalVo?
) {
    var title: String? = null

    var native_expand: Boolean = false

    var nativeSearchType: Int? = null

    var labelList: List<String>? = null

    var nativeShopId: Int? = null

}
