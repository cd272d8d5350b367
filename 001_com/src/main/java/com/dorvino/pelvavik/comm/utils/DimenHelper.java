/*
 * Sets a view's layout width and height. Either value can be left unchanged, and setLayoutParams
 * is called only when a value actually changes.
 */
package com.dorvino.pelvavik.comm.utils;

import android.view.View;
import android.view.ViewGroup;

public class DimenHelper {

    /**
     * Sentinel that leaves a dimension as it is. It is chosen so that it cannot clash with
     * MATCH_PARENT or WRAP_CONTENT.
     */
    public static final int NOT_CHANGE = -100;

    /**
     * 修改宽高
     */
    public static void updateLayout(View view, int width, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) return;
        boolean update = false;
        if (width != NOT_CHANGE) {
            if (layoutParams.width != width) {
                update = true;
                layoutParams.width = width;
            }
        }
        if (height != NOT_CHANGE) {
            if (layoutParams.height != height) {
                update = true;
                layoutParams.height = height;
            }
        }
        // Skipping the call when nothing changed avoids requesting a needless layout pass.
        if (update) {
            view.setLayoutParams(layoutParams);
        }
    }

}
