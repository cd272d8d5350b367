/*
 * Carries a binding result: the login user, a bind_type code, a mobile number and the openid and
 * unionid identifiers. The two int constants label the bind and unbind states.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.UserVo;

public class BindWeChartInfoResponse {
    public static final int TYPE_IS_BIND = 1;
    public static final int TYPE_IS_UNBIND = 2;

    public UserVo login_info;
    public int bind_type;
    public String mobile;
    public String openid;
    public String unionid;
}
