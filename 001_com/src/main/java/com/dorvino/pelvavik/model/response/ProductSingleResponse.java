/*
 * Product detail response; the body is one ProductSingleVo.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.ProductSingleVo;
import com.pelvavik.library.le_library.model.BaseResponse;

/**
 * 获取商品详情
 */
public class ProductSingleResponse extends BaseResponse {

    public ProductSingleVo body;
}
