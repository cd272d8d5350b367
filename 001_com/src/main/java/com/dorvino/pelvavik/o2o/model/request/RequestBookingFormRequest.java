/*
 * Booking submission: a list of form answers for a product and a shop, with a booking_date string.
 */
package com.dorvino.pelvavik.o2o.model.request;

import com.dorvino.pelvavik.o2o.model.RequestBookingFormVo;

import java.util.List;

/**
 * 预约
 */
public class RequestBookingFormRequest {

    public List<RequestBookingFormVo> form;

    public int product_id;
    public int shop_id;

    public String booking_date;
}
