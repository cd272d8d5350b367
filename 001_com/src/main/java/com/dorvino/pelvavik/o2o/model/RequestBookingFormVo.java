/*
 * One answer to a booking form: a form_id paired with its form_value string.
 */
package com.dorvino.pelvavik.o2o.model;

/**
 * 请求预约表单
 */
public class RequestBookingFormVo {

    public String form_id;

    public String form_value;

}
