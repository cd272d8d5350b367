/*
 * Defines a callback interface with one no-argument method, onSuccess, returning nothing.
 */
package com.dorvino.pelvavik.ui.shoppingcartref.view

interface ICartRequestListener{

    fun onSuccess();

}
