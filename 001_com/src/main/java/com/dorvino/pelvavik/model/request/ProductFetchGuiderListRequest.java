/*
 * Holds a sku with offset and limit for paging, all as strings.
 */
package com.dorvino.pelvavik.model.request;

public class ProductFetchGuiderListRequest {


    public String product_sku;
    public String offset;
    public String limit;
}
