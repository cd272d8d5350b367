/*
 * Groups a cart product with its undiscounted and discounted promotion lists and tag strings;
 * every field is nullable and the lists are mutable.
 */
package com.pelvavik.library.le_library.model.response

import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo

data class ShoppingCartPromotionResponse(
    var un_discount_promotion_list: MutableList<PromotionInfoVo>?,
    var discount_promotion_list: MutableList<PromotionInfoVo>?,
    var cart_product: ShoppingCartProductSingleVo?,
    val tag_list: MutableList<String>?
) {
}
