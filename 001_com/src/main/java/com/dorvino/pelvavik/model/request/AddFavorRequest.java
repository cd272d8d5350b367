/*
 * Holds the parameters for adding one product mark on top of BaseRequest; cart_product_type stays
 * null unless a caller sets it.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class AddFavorRequest extends BaseRequest {


    /**
     * prod_id : 20000139
     * cart_product_type : 2
     * coupon_user_no : no123
     */

    public int prod_id;
    public Integer cart_product_type;
    public String coupon_user_no;
    public String sku;
    public String prod_amount;
}
