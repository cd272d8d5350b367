/*
 * Adds a filtered product list to the inherited paging fields for category product pages.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.FilterProductVo;

import java.util.List;

public class PopCategoryProductResponse extends BasePagingResponse {
    public List<FilterProductVo> products;
}
