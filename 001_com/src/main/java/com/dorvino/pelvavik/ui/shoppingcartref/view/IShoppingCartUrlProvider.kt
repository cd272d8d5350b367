/*
 * Supplies a nullable cart-sync URL string and a nullable integer source value.
 */
package com.dorvino.pelvavik.ui.shoppingcartref.view

interface IShoppingCartUrlProvider {


    fun getSyncAllCartDataUrl(): String?

    fun getSource():Int?

}
