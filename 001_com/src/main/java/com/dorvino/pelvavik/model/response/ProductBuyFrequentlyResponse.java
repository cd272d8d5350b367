/*
 * Paged list of frequently bought products, given as OftenBuyProductVo items with page_index,
 * page_size, count and is_end paging fields.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.OftenBuyProductVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.List;

public class ProductBuyFrequentlyResponse extends BaseResponse {

    public List<OftenBuyProductVo> product_list;

    public int page_index;
    public int page_size;
    public int count;
    public boolean is_end;

}
