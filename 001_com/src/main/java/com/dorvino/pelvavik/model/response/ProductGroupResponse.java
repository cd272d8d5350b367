/*
 * Response whose body maps String keys to SkuInfoVo objects, so lookups go by key rather than by
 * position.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.ui.activity.product.SkuInfoVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.Map;

/**
 * 获取关联商品信息返回实体
 */
public class ProductGroupResponse extends BaseResponse{

    public Map<String, SkuInfoVo> body;

}
