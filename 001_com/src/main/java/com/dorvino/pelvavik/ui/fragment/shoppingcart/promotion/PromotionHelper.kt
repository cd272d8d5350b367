/*
 * Declares a cart promotion entry point that takes an array of cart product items, plus a callback
 * interface through which a cart body result is handed back.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.promotion

import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo

class PromotionHelper {
    companion object {
        fun promotion(shoppingcartList: Array<ShoppingCartProductSingleVo>, callback: PromotionCallback) {
        }
    }

    interface PromotionCallback {
        fun onPromotionCallback(date: ShoppingCartGetAllDataResponse.ShoppingCartBody);
    }


}
