/*
 * Holds paged product data with its own rows and pages counts and product info text, instead of
 * using BasePagingResponse.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.FilterProductVo;

import java.util.List;

public class PopProductsResponse {
    public int rows;
    public List<FilterProductVo> data;
    public String product_info;
    public int pages;

}
