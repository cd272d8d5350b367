/*
 * Response carrying one page of ProductReviewVo reviews in body, with count, page_index, page_size
 * and is_end describing that page.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.ProductReviewVo;
import com.pelvavik.library.le_library.model.BaseResponse;

public class ProductReviewResponse extends BaseResponse{

	public static class Body{
		public int count;
		public int page_index;
		public int page_size;
		public boolean is_end;
		public ProductReviewVo[] review_list;
	}
	
	public Body body;
}
