/*
 * Extends BasePagingResponse with a mutable, nullable list of HomePageModelProductVo product
 * entries, null until assigned.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.HomePageModelProductVo
import com.pelvavik.library.le_library.model.response.BasePagingResponse

class ProductPagerModelResponse : BasePagingResponse() {
    /**
     * 商品列表
     */
    var cms_product_res_list: List<HomePageModelProductVo>? = null
}
