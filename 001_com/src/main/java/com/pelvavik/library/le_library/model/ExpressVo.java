/*
 * Shipment record pairing a carrier and tracking code with order number, type, source and id.
 */
package com.pelvavik.library.le_library.model;

public class ExpressVo {
    public String serial_num;
    public String order_type;
    public String express;//物流公司
    public String express_code; //单号
    public int order_source;//订单来源
    public int order_id;
}
