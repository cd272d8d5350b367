/*
 * Holds two product lists, skillproducts and products, plus a reminder title, with no paging
 * fields.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.ProductBaseVo;

import java.util.List;

public class ExchangeProductResponse {
    public List<ProductBaseVo> skillproducts;
    public List<ProductBaseVo> products;
    public String remind_title;
}
