package com.pelvavik.im_library.comm.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的 IM 联系人（按当前用户分开）
 */
public class IMDao {
    private static final String SP_NAME = "im_contacts";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 没有缓存时为空列表 */
    public static List<String> getImContactsList(Context context, String userId) {
        String json = sp(context).getString(String.valueOf(userId), null);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        try {
            List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            return list == null ? new ArrayList<String>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public static void saveImContactsList(Context context, List<String> usernames, String userId) {
        sp(context).edit().putString(String.valueOf(userId), new Gson().toJson(usernames)).apply();
    }
}
