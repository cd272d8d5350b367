/*
 * Parameter object holding a single SKU string, set once by the constructor.
 */
package com.dorvino.pelvavik.model.request;

import com.dodola.rocoo.Hack;

public class ProductBySkuRequest {

    public ProductBySkuRequest(String sku) {
        this.sku = sku;
        Class<Hack> hackClass = Hack.class;
    }

    public String sku;
}
