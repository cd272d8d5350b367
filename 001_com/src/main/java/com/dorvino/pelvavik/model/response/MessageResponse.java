/*
 * Message list response; the body is a single MessagesVo.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.MessagesVo;
import com.pelvavik.library.le_library.model.BaseResponse;

public class MessageResponse extends BaseResponse {
    public MessagesVo body;
}
