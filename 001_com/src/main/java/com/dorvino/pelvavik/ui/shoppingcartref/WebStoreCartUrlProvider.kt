/*
 * Gives shopping-cart code a fixed source value of 5 and the B2C address of the
 * webStoreShoppingcart/synAllShoppingCart sync endpoint.
 */
package com.dorvino.pelvavik.ui.shoppingcartref

import com.dorvino.pelvavik.ui.shoppingcartref.view.IShoppingCartUrlProvider
import com.pelvavik.library.le_library.config.UrlProvider

class WebStoreCartUrlProvider : IShoppingCartUrlProvider {
    override fun getSource(): Int? {
        return 5
    }

    override fun getSyncAllCartDataUrl(): String? {
        return UrlProvider.getB2cUrl("webStoreShoppingcart/synAllShoppingCart")
    }

}
