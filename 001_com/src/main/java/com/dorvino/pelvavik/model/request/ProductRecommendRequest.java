/*
 * Recommendation query for one sku set by the constructor; paging starts at page 0 with 3 items
 * per page.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class ProductRecommendRequest extends BaseRequest {

    public String sku;
    public int page_num = 0;
    public int page_size = 3;
    public Integer is_daguan_data;

    public ProductRecommendRequest(String sku) {
        this.sku = sku;
    }

}
