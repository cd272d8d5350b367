/*
 * Adds a sku, a scene type and an is_promotion int to whatever BasePagingRequest declares.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.request.BasePagingRequest;

public class ProductRecomRequest extends BasePagingRequest {

    /**
     * sku : 20000000
     * scene_type : detailRecommend
     * is_promotion : 1
     */

    public String sku;
    public String scene_type;

    public int is_promotion;
}
