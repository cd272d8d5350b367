/*
 * Request naming a single order by its id.
 */
package com.dorvino.pelvavik.o2o.model.request;

public class O2oOrderDetailRequest {

    public int order_id;
}
