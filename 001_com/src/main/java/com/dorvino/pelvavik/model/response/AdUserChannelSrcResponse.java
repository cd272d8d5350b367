/*
 * Plain holder with one public string field, src, and no behavior.
 */
package com.dorvino.pelvavik.model.response;

public class AdUserChannelSrcResponse {
    public String src;
}
