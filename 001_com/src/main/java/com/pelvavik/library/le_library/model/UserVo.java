package com.pelvavik.library.le_library.model;

import java.io.Serializable;

/**
 * The signed-in user as the login answers it and TokenOperation keeps it.
 */
public class UserVo implements Serializable {

    public String user_id;
    public String token;
    public String mobile;
    public String nickname;
    public String avatar;
    /**
     * The guide (staff) id the user belongs to, 0 when none.
     */
    public int staff_id;
    /**
     * 1 once the user has signed in.
     */
    public int isLogin;
    /**
     * One-time token the next step of a registration sends back.
     */
    public String form_token;
    /**
     * The user's shop flag the login answers; kept in SharedPreferences under pelvavik_user_flag.
     */
    public String pelvavik_user_flag;
}
