/*
 * Pre-sale deposit order input: the pre-sale id, a product list, a notify phone, a nullable
 * address id, a verification code and a form token.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.ProductBaseVo;

import java.util.List;

public class PreSellDepositSubmitOrderRequest {
    public int presell_id;
    public List<ProductBaseVo> skulist;
    public String notify_phone;
    public Integer address_id;
    public String verification_code;
    public String form_token;

}
