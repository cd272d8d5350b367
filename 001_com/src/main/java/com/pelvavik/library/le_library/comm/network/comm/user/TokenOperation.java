package com.pelvavik.library.le_library.comm.network.comm.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvavik.library.le_library.model.UserVo;

/**
 * 登录用户与 token：UserOperation.login 保存服务器返回的用户，loginOut 以 null 清除。
 * A user counts as logged in while the saved user is marked logged in (isLogin == 1) and carries a
 * token; the token goes into every request header (RequestUtil).
 */
public class TokenOperation {

    private static final String SP_NAME = "le_user_token";
    private static final String KEY_USER = "user";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 保存用户，null 表示退出登录 */
    public static void saveUser(Context context, UserVo userVo) {
        if (userVo == null) {
            sp(context).edit().remove(KEY_USER).commit();
        } else {
            sp(context).edit().putString(KEY_USER, new Gson().toJson(userVo)).commit();
        }
    }

    /** 已保存的用户，没有时为 null */
    public static UserVo getUser(Context context) {
        if (context == null) return null;
        String json = sp(context).getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, UserVo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static boolean isLogin(Context context) {
        UserVo user = getUser(context);
        return user != null && user.isLogin == 1 && !TextUtils.isEmpty(user.token);
    }

    /** 登录后的 token，未登录时为 null */
    public static String getToken(Context context) {
        return isLogin(context) ? getUser(context).token : null;
    }

    public static String getUserId(Context context) {
        UserVo user = getUser(context);
        return user == null ? null : user.user_id;
    }

    /** 导购 ID，未绑定（0）或没有用户时为 null */
    public static String getStaffId(Context context) {
        UserVo user = getUser(context);
        return user == null || user.staff_id == 0 ? null : String.valueOf(user.staff_id);
    }

    public static String getUserIcon(Context context) {
        UserVo user = getUser(context);
        return user == null ? null : user.avatar;
    }
}
