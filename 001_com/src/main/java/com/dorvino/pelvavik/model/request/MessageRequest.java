/*
 * Request for one page of messages, filtered by a numeric type code.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class MessageRequest extends BaseRequest{

    //消息类型，10=优惠促销 11=账户通知
    public static int TYPE_PROMOTION = 10;
    public static int TYPE_ACCOUNT_NOTIFY = 11;
    /**
     * Type code 12, for system messages.
     */
    public static int TYPE_SYSTEM_MESSAGE = 12;

    public int type;
    public String pageno;


}
