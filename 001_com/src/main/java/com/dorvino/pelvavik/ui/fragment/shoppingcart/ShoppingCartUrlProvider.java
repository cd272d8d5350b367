/*
 * Bundles the B2C endpoints, the count-change event key and the cart type that a cart works with.
 * Each is a public field that an instance sets at construction and callers may overwrite.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart;

import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.pelvavik.library.le_library.config.UrlProvider;

public class ShoppingCartUrlProvider {
    /**
     * Has no default and stays null until a caller assigns it.
     */
    public String shop_id;
    public String baseDataUrl = UrlProvider.getB2cUrl("shoppingcart/getCartAllData/");
    //同步购物车的URL
    public String productsSyncUrl = UrlProvider.getB2cUrl("shoppingcart/synAllShoppingCart/");
    //获取当前购物车数量的URL
    public String shoppingCartCountUrl = UrlProvider.getB2cUrl("shoppingcart/getCartCount/");
    //添加到购物车API
    public String shoppingCartAddUrl = UrlProvider.getB2cUrl("shoppingcart/postShoppingCart/");
    //合并购物车URL
    public String shoppingCartMergeUrl = UrlProvider.getB2cUrl("shoppingcart/mergeShoppingCart/");
    //购物车数量发生变化时的事件Key
    public String shoppingCartCountChangedKeyEvent = "EVENT_SHOPPINGCART_COUNT_CHANGED";

    /**
     * Defaults to the same constant ShoppingCartFragment uses when it saves a cart id from its
     * arguments.
     */
    public int cartType = ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT;
}
