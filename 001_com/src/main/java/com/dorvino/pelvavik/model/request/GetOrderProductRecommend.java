/*
 * Order id with start and end bounds, all boxed Integers that may stay null.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class GetOrderProductRecommend extends BaseRequest {
    public Integer order_id;
    public Integer start;
    public Integer end;
}
