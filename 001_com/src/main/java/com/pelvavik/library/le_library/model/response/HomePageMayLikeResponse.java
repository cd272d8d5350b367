/*
 * Extends the paging fields with one page of product items, a recommendation heading string and a
 * list of brands.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.HomePageBrandVo;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;

import java.util.List;

public class HomePageMayLikeResponse extends BasePagingResponse{

    public List<HomePageModelProductVo> product_list;

    //大家都在逛
    public String recommend_content;

    /**
     * Brand entries are sent alongside the paged products, but the inherited paging fields
     * describe only the product page.
     */
    public List<HomePageBrandVo> brand_list;
}
