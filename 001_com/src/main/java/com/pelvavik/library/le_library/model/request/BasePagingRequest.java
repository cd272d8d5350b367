package com.pelvavik.library.le_library.model.request;

/**
 * A request for one page of a list: page_index counts from 1.
 */
public class BasePagingRequest {

    public int page_index;
    public int page_size;
    /**
     * Recommendation source switch of the guess-you-like list; not sent when unset.
     */
    public Integer is_daguan_data;

    public BasePagingRequest() {
    }

    public BasePagingRequest(int page_index, int page_size) {
        this.page_index = page_index;
        this.page_size = page_size;
    }
}
