/*
 * Commission order record with order number, phone and dates, a numeric create time and status,
 * and a list of CommissionProductVo items.
 */
package com.pelvavik.library.le_library.model;

import com.pelvavik.library.le_library.CommissionProductVo;

import java.util.List;

public class CommissionOrderVo {

    public String order_no;
    public long order_create_time;
    public String order_phone;
    public String over_time;
    public String accounting_date;
    public int order_status;
    public List<CommissionProductVo> product_list;
}
