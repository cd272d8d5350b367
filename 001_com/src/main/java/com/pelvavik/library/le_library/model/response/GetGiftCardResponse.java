/*
 * Wraps a body containing a single gift card price string inside the shared response envelope.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class GetGiftCardResponse extends BaseResponse {

    public GiftCardVo body;

    public class GiftCardVo {
        public String gift_cart_price;
    }
}
