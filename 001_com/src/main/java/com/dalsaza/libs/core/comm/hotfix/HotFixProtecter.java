package com.dalsaza.libs.core.comm.hotfix;

import android.content.Context;

/**
 * Records how far the app got in starting (e.g. 3 = the main screen is up), so a hot fix that
 * breaks start-up can be recognised.
 */
public class HotFixProtecter {
    private static final String SP_NAME = "hotfix_protecter";
    private static final String KEY_STEP = "hotfix_step";

    public static void setHotfixStep(Context context, int step) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_STEP, step).apply();
    }

    public static int getHotfixStep(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_STEP, 0);
    }
}
