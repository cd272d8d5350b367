// Stand-in for the Fuiou pay SDK (payment SDK, not served here).
// The order the app hands to the pay call.
package com.fuiou.pay.sdk;

public class FUPayParamModel {
    public String mchntCd;
    public String orderDate;
    public long orderAmt;
    public String orderId;
    public String backNotifyUrl;
    public String goodsName;
    public String goodsDetail;
    public String orderTmStart;
    public String orderTmEnd;
    public String order_token;
    public String miniprogramType;
}
