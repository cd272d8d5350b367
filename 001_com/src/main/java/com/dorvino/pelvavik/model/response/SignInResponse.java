/*
 * Response whose body, a non-static SigInVo, carries sign-in result text, a target_url, a nested
 * ShareInfo for sharing, two day counts and a day_type code.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class SignInResponse extends BaseResponse {

    public class ShareInfo {
        public String share_content;
        public String share_title;
        public String share_url;
    }

    public class SigInVo {
        public String content;
        public String title;
        public String target_url;
        public ShareInfo share_info;
        //共签到天数
        public int need_to_sign_days;
        //总天数
        public int total_sign_days;

        //1：7天，2：15天，3：未2「供以后扩展」
        public int day_type;
    }

    public SigInVo body;



}
