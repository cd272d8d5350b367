/*
 * Holds an int order_id, a string payable_amount and a list of method strings.
 */
package com.dorvino.pelvavik.model.response;

import java.util.List;


public class O2oCashierGetAmountResponse {
    public int order_id;
    public String payable_amount;
    public List<String> pay_method;
}
