package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

/**
 * Follow or unfollow toggle for one staff member; both values travel as strings, not ints.
 */
public class GuideInfoFollowRequest extends BaseRequest {


    /**
     * staff_id : 2
     * follow_status : 0
     */

    public String staff_id;
    public String follow_status; // 0：取消关注；1：关注
}
