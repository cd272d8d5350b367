package com.dalsaza.libs.core.comm.view.dialog;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Makes and fills the rolling items of a FlipperView.
 */
public interface RollUiBuilder {
    View onViewCreate(LayoutInflater inflater);

    /** Fills view with item number position (text is the item's text in text mode, else null). */
    void onViewDraw(View view, String text, int position);
}
