/*
 * Holds one int is_follow flag through plain accessors; it reads 0 until set.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class FollowResponse extends BaseResponse {
    private int is_follow;

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
