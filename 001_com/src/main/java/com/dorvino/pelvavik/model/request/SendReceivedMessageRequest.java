/*
 * Sends a single staff_id string, whose value selects the locking action described on the field.
 */
package com.dorvino.pelvavik.model.request;

public class SendReceivedMessageRequest {

    /***
     * 10000，粉客锁定
     * 非10000，粉客修改锁定
     * */
    public String staff_id;
}
