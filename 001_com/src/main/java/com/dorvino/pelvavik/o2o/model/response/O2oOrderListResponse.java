/*
 * Holds one page of orders, with the total count, end flag, page index and page size.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.dorvino.pelvavik.o2o.model.OrderVo;

import java.util.List;

public class O2oOrderListResponse {

    public List<OrderVo> orders;

    public int count;

    public boolean is_end;

    public int page_index;

    public int page_size;
}
