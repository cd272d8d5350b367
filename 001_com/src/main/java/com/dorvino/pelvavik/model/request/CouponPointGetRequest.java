/*
 * One-field request carrying a coupon amount as an int, default 0.
 */
package com.dorvino.pelvavik.model.request;

public class CouponPointGetRequest {

    /**
     * coupons_amount : 10
     */
    public int coupons_amount;

}
