/*
 * Holds coordinates as strings for listing shops; ScanSearchShopListRequest extends it with a
 * keyword.
 */
package com.dorvino.pelvavik.model.request;

public class ScanShopListRequest {

    public String latitude; // 纬度
    public String longitude; // 经度
}
