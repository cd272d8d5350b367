/*
 * Holds an order form's data: mobile, product name and price, quantity and money lines.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.pelvavik.library.le_library.model.ParameterVo;

import java.util.List;

public class O2oOrderInfoResponse {

    public String mobile;

    public String product_name;

    public String product_price;

    public int qty;

    public List<ParameterVo> moneys;
}
