package com.dalsaza.libs.core.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Starting screens: by class or intent, for a result, with shared element transitions, or through
 * a screen (login) that opens the next intent/url afterwards.
 */
public class NavigationUtil {
    /** Extra holding the intent to open after the intermediate screen (see BaseFrameActivity.pushNextIntent). */
    public static final String INTENT_NEXT_INTENT = "intent_next_intent";
    /** Extra holding the url to open after the intermediate screen. */
    public static final String INTENT_NEXT_URL = "intent_next_url";

    public static void navigationTo(Context context, Class<?> target) {
        navigationTo(context, new Intent(context, target));
    }

    public static void navigationTo(Context context, Class<?> target, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        i.setClass(context, target);
        navigationTo(context, i);
    }

    public static void navigationTo(Context context, Intent intent) {
        if (context == null || intent == null) return;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts with a scene transition of the given views, keyed by transition name. */
    @SuppressWarnings("unchecked")
    public static void navigationTo(Context context, Intent intent, HashMap<String, View> sharedElements) {
        if (!(context instanceof Activity) || sharedElements == null || sharedElements.isEmpty()) {
            navigationTo(context, intent);
            return;
        }
        androidx.core.util.Pair<View, String>[] pairs = new androidx.core.util.Pair[sharedElements.size()];
        int i = 0;
        for (Map.Entry<String, View> e : sharedElements.entrySet()) {
            pairs[i++] = androidx.core.util.Pair.create(e.getValue(), e.getKey());
        }
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pairs);
        context.startActivity(intent, options.toBundle());
    }

    public static void navigationToForResult(Context context, Class<?> target, int requestCode) {
        navigationToForResult(context, new Intent(context, target), requestCode);
    }

    public static void navigationToForResult(Context context, Class<?> target, Intent intent, int requestCode) {
        Intent i = intent == null ? new Intent() : intent;
        i.setClass(context, target);
        navigationToForResult(context, i, requestCode);
    }

    /** For a result when the context is an activity; a plain start otherwise. */
    public static void navigationToForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            navigationTo(context, intent);
        }
    }

    /** Opens intent; the opened screen later opens nextUrl (BaseFrameActivity.pushNextIntent). */
    public static void navigationNext(Context context, Intent intent, String nextUrl) {
        intent.putExtra(INTENT_NEXT_URL, nextUrl);
        navigationTo(context, intent);
    }

    /** Opens intent; the opened screen later opens nextIntent (BaseFrameActivity.pushNextIntent). */
    public static void navigationNext(Context context, Intent intent, Intent nextIntent) {
        intent.putExtra(INTENT_NEXT_INTENT, nextIntent);
        navigationTo(context, intent);
    }
}
