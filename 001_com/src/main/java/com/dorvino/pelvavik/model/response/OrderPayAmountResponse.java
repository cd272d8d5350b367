/*
 * Carries the amount to pay for an order, both as a boxed Double and as a string, along with the
 * offered pay methods, promotion texts, activities and payment time texts.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.ActiveVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.HashMap;
import java.util.List;

public class OrderPayAmountResponse extends BaseResponse {

    public OrderPayAmount body;


    public static class OrderPayAmount {
        public List<ActiveVo> actives;
        public String prompt_msg;
        public String defult_pay_method;
        public List<String> pay_promotion;
        public List<String> pay_method;
        /**
         * Each list element maps a string key to a PaySale holding a promotion text.
         */
        public List<HashMap<String,PaySale>> pay_methods;
        public String money_str;
        public String pay_time_desc;
        public String left_pay_time;

        public int enable_brand_pay;
        /**
         * Boxed, so unlike the int enable_brand_pay it can be null.
         */
        public Double money;
        public String user_id;
    }

    public class PaySale {
        public String promotion;
    }
}
