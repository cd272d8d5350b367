/*
 * Pairs a shop id string with an int cart id.
 */
package com.dorvino.pelvavik.model.request;

public class NearStoreActivityRequest {

    /**
     * request : {"cart_id":1000000000,"shop_id":"21"}
     */
    public String shop_id;
    public int cart_id;
}
