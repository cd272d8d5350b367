/*
 * Adds to BasePagingResponse a list of ProductReviewVo entries, a list of EvaluateTypeVo levels
 * and an is_popshop flag.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.EvaluateTypeVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.pelvavik.library.le_library.model.response.BasePagingResponse;

import java.util.List;


public class EvaluateListResponse extends BasePagingResponse {
    public List<ProductReviewVo> review_list;
    public List<EvaluateTypeVo> levels;
    public boolean is_popshop;
}
