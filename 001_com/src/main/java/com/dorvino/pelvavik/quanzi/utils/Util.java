package com.dorvino.pelvavik.quanzi.utils;

import android.app.Activity;
import android.content.Context;

import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Community helpers: the open community screens by class name (closed together after a sign-out), the
 * sign-in link and links to other screens.
 */
public class Util {
    public static final Map<String, Activity> activitys = new LinkedHashMap<>();

    /** Closes every community screen still open. */
    public static void clearAllActivitys2() {
        for (Activity activity : activitys.values().toArray(new Activity[0])) {
            activity.finish();
        }
        activitys.clear();
    }

    /** Opens the sign-in page. */
    public static void login(Context context) {
        UrlParser.getInstance().parser(context, Constants.URL_OPEN_LOGIN);
    }

    /** Opens the sign-in page and, once signed in, the screen of that class. */
    public static void login(Context context, String className) {
        UrlParser.getInstance().parser(context, Constants.URL_LOGIN + encode(className));
    }

    /** Opens the link made of the prefix and the encoded value (a page address for the web screen). */
    public static void openActivity(Context context, String prefix, String value) {
        UrlParser.getInstance().parser(context, prefix + encode(value == null ? "" : value));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
