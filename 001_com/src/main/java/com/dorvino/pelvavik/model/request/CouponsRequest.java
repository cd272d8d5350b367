package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

/**
 * Paged coupon query on top of BaseRequest; page_index, page_size and business_type are plain ints
 * that stay 0 if unset.
 */
public class CouponsRequest extends BaseRequest {

    
    /**
     * page_index : 1
     * page_size : 20
     * business_type : 0
     */

    public int page_index;
    public int page_size;
    public int business_type;
}
