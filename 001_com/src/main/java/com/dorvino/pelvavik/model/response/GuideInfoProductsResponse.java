/*
 * Extends BaseResponse; body, a non-static inner class, carries an int total_page and a list of
 * ProductGuideVo products.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.ProductGuideVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.List;

public class GuideInfoProductsResponse extends BaseResponse {
    public GuideInfoProducts body;

    public class GuideInfoProducts {
        public int total_page;
        public List<ProductGuideVo> products;
    }


}
