/*
 * Serializable product booking data. The inner parameter object carries a bookable day count, the
 * disabled dates and the BookingFormVo entries.
 */
package com.dorvino.pelvavik.o2o.model;

import java.io.Serializable;
import java.util.List;

public class O2oBookingProductVo implements Serializable {

    public int product_id;
    public String product_name;

    public BookingParameterVo parameter_info;


    public class BookingParameterVo implements Serializable {

        public int date_num; // 可预约天数

        public List<String> disabled_date; // 禁用日期集合

        public List<BookingFormVo> booking_form;

    }
}
