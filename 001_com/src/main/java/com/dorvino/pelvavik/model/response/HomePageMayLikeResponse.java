/*
 * One page of "guess you like" results, with products and brands in two separate lists and paging
 * fields from BasePagingResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.HomePageBrandVo;
import com.dorvino.pelvavik.model.HomePageModelProductVo;
import com.pelvavik.library.le_library.model.response.BasePagingResponse;

import java.util.List;

/**
 * 猜你喜欢返回类
 */
public class HomePageMayLikeResponse extends BasePagingResponse {
    public List<HomePageModelProductVo> product_list;
    public List<HomePageBrandVo> brand_list;
}
