/*
 * Adds one suggest text string to the SearchChannelRequest fields.
 */
package com.dorvino.pelvavik.model.request;

public class ProductSearchAutoWordRequest extends SearchChannelRequest {


    /**
     * suggest : 洗衣液
     */
    public String suggest;
}
