/*
 * Declares an empty class with no fields or methods.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart;

public class ShoppingCartCoundChangedListener {

}
