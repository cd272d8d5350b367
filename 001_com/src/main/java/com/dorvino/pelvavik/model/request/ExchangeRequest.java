/*
 * BaseRequest subclass that carries a single code_num string.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class ExchangeRequest extends BaseRequest {
    public String code_num;
}
