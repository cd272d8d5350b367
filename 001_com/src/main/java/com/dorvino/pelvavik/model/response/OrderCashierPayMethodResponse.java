/*
 * Plain holder of cashier data: the amount appears both as a boxed Double and as a string, beside
 * a list of PayMethodVo.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.PayMethodVo;

import java.util.List;

public class OrderCashierPayMethodResponse {
    public String prompt_msg;
    public Double money;
    public String money_str;
    public String serial_num;
    public int enable_brand_pay;
    public List<PayMethodVo> pay_cashier;
    public String defult_pay_method;
    public String pay_time_desc;
    public String left_pay_time;
}
