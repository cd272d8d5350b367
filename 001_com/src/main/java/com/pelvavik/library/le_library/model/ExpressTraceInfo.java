/*
 * Serializable trace entry of a shipment with remark, mobile, delivery id and time strings.
 */
package com.pelvavik.library.le_library.model;

import java.io.Serializable;

public class ExpressTraceInfo implements Serializable {
    public String ope_remark;
    public String mobile;
    public String deliveryid;
    public String ope_time;
}
