/*
 * Extends BaseResponse; body wraps an array, not a list, of AddressVo entries in address_list.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.BaseResponse;


public class GetAddressListResponse extends BaseResponse {
    public GetAddressBody body;

    public static class GetAddressBody {
        public AddressVo[] address_list;
    }
}
