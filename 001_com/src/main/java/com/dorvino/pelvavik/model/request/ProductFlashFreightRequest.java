/*
 * Freight query for a sku, with boxed support flags and a boxed address id, so unset values stay
 * null.
 */
package com.dorvino.pelvavik.model.request;

public class ProductFlashFreightRequest {

    /**
     * sku : 20000000
     * express_support : 2 支持快递
     * lightning_support : 1  不支持限时达
     * address_id : 1
     */
    public String sku;
    public Integer express_support;
    public Integer lightning_support;
    public Integer address_id;
}
