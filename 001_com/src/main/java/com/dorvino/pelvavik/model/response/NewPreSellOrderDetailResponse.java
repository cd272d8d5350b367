/*
 * Extends PresellOrderResponse with seven more fields: five strings, a PopShopVo and an Integer
 * presell_id.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.PopShopVo;

public class NewPreSellOrderDetailResponse extends PresellOrderResponse {

    public String  serial_num;
    public String pre_order_id;
    public String ext_type;
    public String pre_serial_num;
    public String delivery_time;
    public PopShopVo pop_shop_info;
    /**
     * Boxed Integer, so it stays null when unset instead of 0.
     */
    public Integer presell_id;
}
