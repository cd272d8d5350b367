/*
 * Holds a single string field, code, and nothing else.
 */
package com.dorvino.pelvavik.o2o.model.response;

public class MerchantBookingRecResponse {

    public String code;
}
