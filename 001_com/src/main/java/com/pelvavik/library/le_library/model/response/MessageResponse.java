/*
 * Response envelope whose body is deserialized into a MessagesVo.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.MessagesVo;

public class MessageResponse extends BaseResponse{
    public MessagesVo body;
}
