package com.pelvavik.library.le_library.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;

import java.util.HashMap;

/**
 * A/B 实验开关：本地保存的实验值，没有时取调用方给出的默认值；实验行为经统计上报
 */
public class TestABUtil {

    private static final String SP_NAME = "le_ab_test";
    private static final String KEY_MAY_LIKE = "request_may_like_test_ab";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getTestInBooleanFlag(Context context, String key) {
        return getTestInBooleanFlag(context, key, false);
    }

    public static boolean getTestInBooleanFlag(Context context, String key, boolean defaultValue) {
        return context == null ? defaultValue : sp(context).getBoolean(key, defaultValue);
    }

    public static int getTestInIntFlag(Context context, String key) {
        return getTestInIntFlag(context, key, 0);
    }

    public static int getTestInIntFlag(Context context, String key, int defaultValue) {
        return context == null ? defaultValue : sp(context).getInt(key, defaultValue);
    }

    /** 没有实验值时为 ""（调用方直接比较组名） */
    public static String getTestInStringFlag(Context context, String key) {
        return getTestInStringFlag(context, key, "");
    }

    public static String getTestInStringFlag(Context context, String key, String defaultValue) {
        return context == null ? defaultValue : sp(context).getString(key, defaultValue);
    }

    /** 上报实验指标 */
    public static void setTestInTrack(Context context, String key) {
        setTestInTrack(context, key, 1d);
    }

    public static void setTestInTrack(Context context, String key, Double value) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("key", key);
        properties.put("value", value);
        AppTrackHelper.onEvent(context, "abTest", properties);
    }

    /** 推荐数据来源：1 达观，其余为自有 */
    public static int getRequestMayLikeTestAb(Context context) {
        return context == null ? 0 : sp(context).getInt(KEY_MAY_LIKE, 0);
    }

    public static void saveRequestMayLikeTestAb(Context context, int testAb) {
        if (context != null) sp(context).edit().putInt(KEY_MAY_LIKE, testAb).apply();
    }

    /** 推荐来源对应的统计场景 */
    public static String ab2TrackScence(int testAb) {
        return testAb == 1 ? "android_daguan" : "android_pelvavik";
    }

    /** 推荐来源对应的统计名 */
    public static String ab2TrackName(int testAb) {
        return testAb == 1 ? "达观" : "乐友";
    }
}
