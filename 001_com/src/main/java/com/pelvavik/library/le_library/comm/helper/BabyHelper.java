package com.pelvavik.library.le_library.comm.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 宝宝装扮：首页底部栏的宝宝形象图与开关
 */
public class BabyHelper {
    private static final String SP_NAME = "le_baby";
    private static final String KEY_IMG = "baby_img";
    private static final String KEY_DRESS = "baby_dress_status";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getBabyImg(Context context) {
        return sp(context).getString(KEY_IMG, null);
    }

    public static void setBabyImg(Context context, String url) {
        sp(context).edit().putString(KEY_IMG, url).apply();
    }

    public static boolean getBabyDressStatus(Context context) {
        return sp(context).getBoolean(KEY_DRESS, false);
    }

    public static void setBabyDressStatus(Context context, Boolean open) {
        sp(context).edit().putBoolean(KEY_DRESS, Boolean.TRUE.equals(open)).apply();
    }

    /** baby_sex："1" 男孩 */
    public static boolean isBoy(String babySex) {
        return "1".equals(babySex);
    }
}
