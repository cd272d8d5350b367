/*
 * Carries hot products, a category list and an int category type code, without any paging fields.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.FilterProductVo;
import com.pelvavik.library.le_library.model.PopCategoryVo;

import java.util.List;

public class PopCategoryResponse {
    public List<FilterProductVo> hot_products;
    public List<PopCategoryVo> pop_category;
    public int pop_category_type;
}
