/*
 * Holds a single shop id string, as in the Javadoc request example.
 */
package com.dorvino.pelvavik.model.request;

public class NearStoreBannerRequest {

    /**
     * request : {"shop_id":"80"}
     */

    public String shop_id;
}
