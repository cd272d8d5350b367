/*
 * Request carrying an ID card number and name, plus an address id.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class CheckIdCardRequest extends BaseRequest{
    public String idcard;
    public String name;
    public Integer address_id;
}
