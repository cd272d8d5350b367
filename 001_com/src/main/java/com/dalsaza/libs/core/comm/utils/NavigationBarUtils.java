package com.dalsaza.libs.core.comm.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The system navigation bar at the bottom of the screen.
 */
public class NavigationBarUtils {

    /** Height of the bottom navigation bar: the real display height minus the usable height. */
    public static int getBottomKeyboardHeight(Activity activity) {
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
