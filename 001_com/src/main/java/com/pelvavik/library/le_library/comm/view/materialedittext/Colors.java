/*
 * Tells light colors from dark ones by their weighted brightness.
 */
package com.pelvavik.library.le_library.comm.view.materialedittext;

import android.graphics.Color;

public class Colors {

    /**
     * The three weights add up to 1, so pure white gives 255 and counts as light, while pure red
     * gives about 125 and does not.
     */
    public static boolean isLight(int color) {
        return Math.sqrt(
                Color.red(color) * Color.red(color) * .241 +
                        Color.green(color) * Color.green(color) * .691 +
                        Color.blue(color) * Color.blue(color) * .068) > 130;
    }

}
