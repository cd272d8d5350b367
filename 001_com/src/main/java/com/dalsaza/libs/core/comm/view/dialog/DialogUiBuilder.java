package com.dalsaza.libs.core.comm.view.dialog;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Makes and fills one of DialogHUB's views (progress, message, network error).
 */
public interface DialogUiBuilder {
    View onViewCreate(LayoutInflater inflater);

    /** Fills the view; message is the text to show (may be null). */
    void onViewDraw(View view, String message);
}
