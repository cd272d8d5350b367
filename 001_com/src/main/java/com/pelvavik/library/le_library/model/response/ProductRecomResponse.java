/*
 * Adds a product list to the inherited paging fields for recommendation pages.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.ProductBaseVo;

import java.util.List;

public class ProductRecomResponse extends BasePagingResponse{

    public List<ProductBaseVo> product_list;//商品列表
}
