/*
 * Adds to BasePagingResponse a body whose inner RecommendBody holds one list of ProductBaseVo in
 * product_list.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.response.BasePagingResponse;

import java.util.List;


public class LightningRecommendResponse extends BasePagingResponse {
    public RecommendBody body;

    public class RecommendBody {
        public List<ProductBaseVo> product_list;
    }
}
