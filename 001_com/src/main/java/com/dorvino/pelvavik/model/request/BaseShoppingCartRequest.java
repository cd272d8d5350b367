package com.dorvino.pelvavik.model.request;

public class BaseShoppingCartRequest {

    /**
     * Primitive, so an unset source goes as 0, which the note maps to the first channel.
     */
    public int source; //0:云超  3：乐语
    public int cart_id; //购物车标识

}
