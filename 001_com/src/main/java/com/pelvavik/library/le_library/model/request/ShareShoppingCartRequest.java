package com.pelvavik.library.le_library.model.request;

import com.pelvavik.library.le_library.model.ProductBaseVo;

import java.util.List;

/**
 * The cart products (sku, quantity, image) a user shares from a shop's cart.
 */
public class ShareShoppingCartRequest {

    public int shop_id;
    public int cart_type;
    public List<ProductBaseVo> share_product_list;
}
