/*
 * Response holding a list of order recommendation objects, without a BaseResponse parent.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.OrderRecommendVo;

import java.util.List;

public class AdO2oOrderResponse {
    public List<OrderRecommendVo> data;

}
