/*
 * Adds a search keyword to the latitude and longitude inherited from ScanShopListRequest.
 */
package com.dorvino.pelvavik.model.request;

public class ScanSearchShopListRequest extends ScanShopListRequest {

    public String keyword;
}
