/*
 * Product id string with page index and page size ints for paging.
 */
package com.dorvino.pelvavik.model.request;

public class ProductReviewRequest {

    public String productId;
    public int page_index;
    public int page_size;
}
