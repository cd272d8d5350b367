/*
 * Carries one list of recommended order entries parsed from a response payload.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.OrderRecommendVo;

import java.util.List;

public class AdO2oOrderResponse {
    public List<OrderRecommendVo> data;
}
