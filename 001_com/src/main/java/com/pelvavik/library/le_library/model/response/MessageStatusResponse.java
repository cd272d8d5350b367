/*
 * Extends the envelope with two counts held as strings, so they must be parsed before any numeric
 * use.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class MessageStatusResponse extends BaseResponse{

    public String count;

    public String account_count;
}
