/*
 * Plain request holding a shop id and a product id.
 */
package com.dorvino.pelvavik.o2o.model.request;

public class FeatureDetailRequest {
    public int shop_id;
    public int product_id;
}
