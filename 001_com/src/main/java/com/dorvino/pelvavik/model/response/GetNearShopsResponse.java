/*
 * Extends BaseResponse; body's only field is shops, a list of Shops, and no class here adds
 * behavior.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.Shops;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.List;


public class GetNearShopsResponse extends BaseResponse {
    public GetNearShopsBody body;

    public static class GetNearShopsBody {
        public List<Shops> shops;
    }
}
