/*
 * Holds one shipment's tracking state, trace entries, tracking number, courier and products as
 * Java-serializable public fields with no logic.
 */
package com.pelvavik.library.le_library.model;

import java.io.Serializable;
import java.util.List;

public class ShipInfo implements Serializable {

    public boolean express_is_not;

    public String express_state;

    public List<ExpressTraceInfo> expresstraces;

    public String ship_id;  //物流单号

    public String deliver_staff_name; //配送人名

    public int deliver_staff_id; //配送人id

    public List<ProductBaseVo> order_products; //物流单商品
}
