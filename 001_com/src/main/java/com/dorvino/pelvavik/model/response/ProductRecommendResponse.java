/*
 * Response whose body is a plain array of ProductBaseVo items, with no wrapper object.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.ProductBaseVo;

public class ProductRecommendResponse extends BaseResponse{
	public ProductBaseVo[] body;
}
