/*
 * Gift card balance response; the body holds the amount as a string.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

/**
 * 获取礼品卡的余额
 */
public class GetGiftCardResponse extends BaseResponse {
    public GiftCardVo body;

    public class GiftCardVo {
        public String gift_cart_price;
    }
}
