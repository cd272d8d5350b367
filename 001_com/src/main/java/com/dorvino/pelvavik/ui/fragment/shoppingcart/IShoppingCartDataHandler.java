/*
 * Declares the cart data actions: pulling the whole cart, in edit mode or not, and syncing either
 * one product's quantity or a list of products together with an id string.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart;

import androidx.annotation.NonNull;

import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;

import java.util.List;

public interface IShoppingCartDataHandler {
    void pullShoppingCartData(boolean isEdit);

    void syncShoppingCartData(@NonNull ShoppingCartProductSingleVo b2cProductSingleVo, int quantity);

    void syncShoppingCartData(String ids, List<ShoppingCartProductSingleVo> shouldList);
}
