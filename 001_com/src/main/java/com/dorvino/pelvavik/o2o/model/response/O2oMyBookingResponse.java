/*
 * Holds one page of bookings, with the total count, page index, page size and end flag.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.dorvino.pelvavik.o2o.model.MyBookingVo;

import java.util.List;

public class O2oMyBookingResponse {

    /** 总数量 */
    public int count;
    public List<MyBookingVo> bookings;
    public int page_index;
    public boolean is_end;
    public int page_size;
}
