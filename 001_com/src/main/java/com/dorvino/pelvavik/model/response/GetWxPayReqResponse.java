/*
 * Extends BaseResponse and implements Serializable; body is a Serializable GetWxBody made only of
 * String fields, so body can go through Java serialization.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

import java.io.Serializable;


public class GetWxPayReqResponse extends BaseResponse implements Serializable {
    public GetWxBody body;

    public static class GetWxBody implements Serializable {
        /**
         * appId and appid are separate fields because Java names are case-sensitive; each holds
         * its own value.
         */
        public String appId;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String merchant;
        public String charset;
        public String jsonRequestData;
        public String msgId;
        public String format;
        public String signType;
        public String signData;
        public String package_value;
        public String sign;
        public String noncestr;
        public String timestamp;
        /**
         * Amounts and times such as pay_money and timestamp are Strings, so callers must parse
         * them before any arithmetic.
         */
        public String pay_money;
        public String cmbc_json_prefix;
        public String cmbc_h5_url;
        public String cmbc_jump_url;
        public String cmbc_app_id;
        public String extraInfo;
        public String back_notify_url;
        public String serial_num;
        public String com_order_flag;
        public String mchnt_cd;
        public String order_tm_start;
        public String order_tm_end;
        public String orderId;
        public String merSignMsg;
        public String order_date;
        public String tranData;
        public String order_token;
    }

}
