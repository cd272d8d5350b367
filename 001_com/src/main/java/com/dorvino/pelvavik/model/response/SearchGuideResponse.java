/*
 * Response whose body, a non-static SearchGuide, pairs a ShopAndStaffVo list in shops with a
 * separately stored total_page count.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.ShopAndStaffVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.List;

public class SearchGuideResponse extends BaseResponse {

    public class SearchGuide {

        public List<ShopAndStaffVo> shops;

        public int total_page;
    }
    public SearchGuide body;
}
