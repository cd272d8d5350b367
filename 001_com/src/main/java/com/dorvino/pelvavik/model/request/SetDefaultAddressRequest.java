/*
 * Marks an address, given by string id, as default or not through is_default.
 */
package com.dorvino.pelvavik.model.request;

public class SetDefaultAddressRequest {
    public String address_id;
    /**
     * 0--不是， 1--是默认地址
     */
    public int is_default;
}
