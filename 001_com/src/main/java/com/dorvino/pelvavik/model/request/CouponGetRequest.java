/*
 * Coupon fetch parameters: two int codes and a type string, which default to 0 and null.
 */
package com.dorvino.pelvavik.model.request;

public class CouponGetRequest {

    /**
     * activitytype : 0
     * num_cost : 0
     * type : home_first_recieve
     */

    public int activitytype;
    public int num_cost;
    public String type;
}
