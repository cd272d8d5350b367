/*
 * Response whose body, a non-static inner Body, holds the recommend_labels string array.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class ProductFetchGuiderLabelResponse extends BaseResponse {

        public class Body {
        public String[] recommend_labels;
        }

        public ProductFetchGuiderLabelResponse.Body body;
}
