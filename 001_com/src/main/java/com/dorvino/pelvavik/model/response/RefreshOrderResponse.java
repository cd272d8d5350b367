/*
 * Response whose only field, body, holds a RefreshOrderInfo.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.pelvavik.library.le_library.model.BaseResponse;

public class RefreshOrderResponse extends BaseResponse{
    public RefreshOrderInfo body;
}
