package com.pelvavik.library.le_library.comm.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The app's popup window (e.g. the category drop-down); callers size and place it.
 */
public class LePopupWindow extends PopupWindow {

    public LePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
