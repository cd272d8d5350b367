/*
 * Response whose body, a Data object, holds a data string array plus an int ishaitao.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class ProductSearchAutoWordResponse extends BaseResponse {

    public static class Data {
        public String[] data;
        public int ishaitao;
    }

    public Data body;
}
