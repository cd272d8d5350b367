/*
 * Balance page data: balance text, brand main and sub titles, and broadcast entries. It also holds
 * a brand list and a coupon list, both typed as Coupon, and an int coupon_progress.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.BroadCastInfoVo;
import com.pelvavik.library.le_library.model.Coupon;

import java.util.List;

public class WithdrawDetailResponse {

    public String balance;
    public String brand_main_title;
    public String brand_sub_title;
    public List<BroadCastInfoVo> broadcast_list;
    public List<Coupon> brand_list;
    public List<Coupon> coupon_list;
    public int coupon_progress;
}
