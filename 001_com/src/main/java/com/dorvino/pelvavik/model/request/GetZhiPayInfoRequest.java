package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

/**
 * Payment info parameters on top of BaseRequest: description, amount, serial number, client IP and
 * phone, pay type and counts. installment_num is boxed and may be null, while hb_num defaults to
 * 0.
 */
public class GetZhiPayInfoRequest extends BaseRequest {

    public String title;
    public String type;
    public String detail;
    public String pay_money;
    public String serial_num;
    public String ipAddress;
    public String user_phone;
    public String pay_type;
    public int hb_num;
    public Integer installment_num;
    public int clientUser; // 1 Android 2 iOS
}
