/*
 * Response to the facet search request, carrying its filter information in body.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.SearchFilterInfoVo;
import com.pelvavik.library.le_library.model.BaseResponse;

public class SearchCategoryResponse  extends BaseResponse {

    public SearchFilterInfoVo body;
}
