/*
 * Response whose body pairs a GuiderRemarkVo list in staff_list with total_page, a page count
 * stored separately from the list.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.GuiderRemarkVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.List;

public class ProductFetchGuiderListResponse extends BaseResponse {

    public class Body {

        public List<GuiderRemarkVo> staff_list;
        public int total_page;
    }

    public ProductFetchGuiderListResponse.Body body;
}
