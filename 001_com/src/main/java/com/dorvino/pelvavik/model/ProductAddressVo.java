/*
 * Holds one address with its ID, text, POI name and address, and an AddressSupportVo.
 */
package com.dorvino.pelvavik.model;

public class ProductAddressVo {

    public Integer address_id;
    public String address;
    public String poi_name;
    public String poi_address;
    public AddressSupportVo support_address;
}
