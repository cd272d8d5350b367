/*
 * Response whose body is one ProductDetailBaseVo, the type that ProductDao.transformSingleInfo and
 * transformSku9Info accept.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.ProductDetailBaseVo;
import com.dodola.rocoo.Hack;

/**
 * 商品详情返回
 */
public class ProductDetailsResponse extends BaseResponse {
    public ProductDetailBaseVo body;

    public ProductDetailsResponse() {
        Class<Hack> hackClass = Hack.class;
    }
}
