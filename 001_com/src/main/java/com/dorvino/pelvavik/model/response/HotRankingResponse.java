/*
 * Adds to BasePagingResponse two lists: CategoryVo entries in category_list and ProductBaseVo
 * entries in product_list.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.CategoryVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.response.BasePagingResponse;

import java.util.List;


public class HotRankingResponse extends BasePagingResponse {
    public List<CategoryVo> category_list;
    public List<ProductBaseVo> product_list;

}
