/*
 * Request carrying a gift card's number and password for the lookup.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class GetGiftCardRequest extends BaseRequest {

    public String card_num;
    public String card_password;
}
