/*
 * Response whose body, a static HotWord object, wraps the hot_words string array.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

// 搜索页热词
public class ProductSearchHotKeyResponse extends BaseResponse {

    public static class HotWord {
        public String[] hot_words;
    }

    public HotWord body;
}
