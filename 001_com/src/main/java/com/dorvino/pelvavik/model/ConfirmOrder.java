/*
 * Serializable set of order results handed back to a page: identifiers, amount, order source and
 * type, and flags such as haitao, O2O and payment status.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

/**
 * @description 确认订单返回页面参数
 */

public class ConfirmOrder implements Serializable {
    public String sku;
    public String serial_num;
    public String order_status;
    public String activity_id;
    public int order_source;//	订单源
    public String form_token;//token
    public boolean is_haitao;
    public String payable_amount;
    public int[] order_ids;

    public int order_type;//订单类型;--3团购
    public boolean receive_status;//收货状态  true=表示成功 false=表示失败
    public boolean is_o2o;
    public boolean le_activity_order;
    public boolean noMoney;

    public boolean isPay;
    public String business_type;
    /**
     * Starts as true, unlike the other booleans, which default to false.
     */
    public boolean is_to_pay = true;

    /**
     * Boxed, so it stays null until set, unlike the int fields.
     */
    public Integer order_id;
    public int freight_type;
}
