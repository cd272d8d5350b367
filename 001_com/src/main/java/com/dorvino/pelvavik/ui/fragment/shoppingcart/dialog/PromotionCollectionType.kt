/*
 * Integer row-type codes that tell the promotion dialog's list which kind of row to show.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog

object PromotionCollectionType {
    const val TYPE_PROMOTION_CAL = 0

    const val TYPE_PROMOTION = 1

    const val TYPE_COUPON = 2

    const val TYPE_TITLE = 3

    const val TYPE_LABEL_LIST = 4
}
