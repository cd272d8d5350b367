/*
 * Holds one order's detail as public fields. These are the order, shop and product ids, a status
 * code, the product image and name, prices and payment info as strings, the quantity and the
 * validation entries.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.dorvino.pelvavik.o2o.model.ValidateInfoVo;
import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

public class O2oOrderDetailResponse {

    public int order_id;

    public int status;

    public int shop_id;

    public int product_id;

    public ImageVo image;

    public String product_name;

    public String order_price;

    public String pay_method;

    public String pay_time;

    public String product_sell_price;

    public int product_qty;

    public List<ValidateInfoVo> validate_infos;
}
