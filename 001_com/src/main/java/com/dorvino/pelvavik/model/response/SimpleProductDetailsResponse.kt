/*
 * Carries a nullable array of cart product entries, which stays null until it is assigned.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo

class SimpleProductDetailsResponse {

    var products: Array<ShoppingCartProductSingleVo>? = null

}
