/*
 * Extends BaseResponse with one body field holding a ConfirmOrder.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.ConfirmOrder;
import com.pelvavik.library.le_library.model.BaseResponse;


public class ConfirmOrderResponse extends BaseResponse {

    public ConfirmOrder body;

}
