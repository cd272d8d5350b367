/*
 * Returns the exchanged coupon together with the remaining balance as a string.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.Coupon;

public class ExchangeCouponResponse {
    public Coupon coupon_info;
    public String balance;
}
