/*
 * Response whose body maps string keys to full ProductDetailBaseVo records, so one reply can
 * return several products along with the inherited header.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.ProductDetailBaseVo;
import com.dodola.rocoo.Hack;

import java.util.Map;

/**
 * 商品基本信息返回。根据 mark_id 群数组获取
 */
public class ProductGetSkuInfoResponse extends BaseResponse {
    public Map<String, ProductDetailBaseVo> body;

    public ProductGetSkuInfoResponse() {
        Class<Hack> hackClass = Hack.class;
    }
}
