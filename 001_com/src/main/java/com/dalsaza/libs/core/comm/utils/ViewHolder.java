package com.dalsaza.libs.core.comm.utils;

import android.view.View;

/**
 * Typed view lookup inside an item view.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        return (T) view.findViewById(id);
    }
}
