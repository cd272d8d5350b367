/*
 * Response whose body, a non-static ShoppingCartCount, holds the cart_id and an int num.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class ShoppingCartGetCountResponse extends BaseResponse{
    public class ShoppingCartCount{
        public int cart_id;
        public int num;
    }

    public ShoppingCartGetCountResponse.ShoppingCartCount body;
}
