/*
 * Login parameters on top of BaseRequest: username with a password or codes, push ids, openid and
 * unionid, a source tag and the entry page. The no-argument constructor leaves every field at its
 * default.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class LoginRequest extends BaseRequest {


    /**
     * request : {
     * username :
     * staff_id : 2
     * }
     */

    public String username;
    public String code;
    public String password;
    public int staff_id; // 扫码导购时的导购id
    public String push_id; // 个推 自解锁 需要个推id
    public String gt_push_id;
    public String openid;
    public String unionid;
    public String utm_source;// 用户渠道来源
    public int operation_page;// 进入页面

    public int wx_type;
    public String validate_code;
    public String verification_code;

    public LoginRequest() {
    }

    // 个推 自登录解锁 只需要提供 username 与 push_id
    public LoginRequest(String username, String push_id, int operation_page) {
        this.username = username;
        // Assigning 0 matches the int default, so no staff id is carried for this path.
        this.staff_id = 0;
        this.push_id = push_id;
        this.operation_page = operation_page;
    }

}
