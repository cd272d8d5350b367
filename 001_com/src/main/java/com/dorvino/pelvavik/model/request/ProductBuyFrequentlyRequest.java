/*
 * Paging parameters only; both ints default to 0 when unset.
 */
package com.dorvino.pelvavik.model.request;

public class ProductBuyFrequentlyRequest {

    public int page_index;
    public int page_size;
}
