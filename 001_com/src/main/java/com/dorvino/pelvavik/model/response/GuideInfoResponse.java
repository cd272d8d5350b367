/*
 * Extends BaseResponse; body holds three ints, recommend_count, fans_count and is_follow, plus one
 * StaffVo in staff_info.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.StaffVo;
import com.pelvavik.library.le_library.model.BaseResponse;

public class GuideInfoResponse extends BaseResponse {
    public StaffBody body;

    public class StaffBody {
        public int recommend_count;
        public int fans_count;
        public int is_follow;

        public StaffVo staff_info;
    }
}
