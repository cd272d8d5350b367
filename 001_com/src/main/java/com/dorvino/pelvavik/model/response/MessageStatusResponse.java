/*
 * Unread message counts sent as strings: an overall count and an account count.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

/**
 * Description 查询有未读消息
 */
public class MessageStatusResponse extends BaseResponse {
    public String count;
    public String account_count;
}
