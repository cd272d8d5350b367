/*
 * Extends BaseResponse with paging and count fields that appear twice: on the response itself and
 * again inside body.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.CouponsDetail;
import com.pelvavik.library.le_library.model.response.MineCouponTabResponse;

import java.util.List;


public class CouponsResponse extends BaseResponse {
    public int page_index;
    public int page_size;
    public int count;
    public boolean is_end;
    public List<CouponsDetail> coupons_details;
    public CouponsInfo body;
    public int user_count;
    public int time_out_count;
    public int not_user_count;
    /**
     * Only the top level carries coupon_tab_list; CouponsInfo has no tab list.
     */
    public List<MineCouponTabResponse> coupon_tab_list;

    /**
     * Non-static inner class mirroring the outer fields except coupon_tab_list; nothing here
     * copies values between the two levels.
     */
    public class CouponsInfo {
        public int page_index;
        public int page_size;
        public int count;
        public int user_count;
        public int time_out_count;
        public int not_user_count;
        public boolean is_end;
        public List<CouponsDetail> coupons_details;
    }
}
