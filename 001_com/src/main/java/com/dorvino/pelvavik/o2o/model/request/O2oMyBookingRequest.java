/*
 * Paging request with only a page index and a page size.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 我的预约
 */
public class O2oMyBookingRequest {

    public int page_index;
    public int page_size;

}
