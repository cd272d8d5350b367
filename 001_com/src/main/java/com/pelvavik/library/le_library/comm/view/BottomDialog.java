package com.pelvavik.library.le_library.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-width dialog at the bottom of the screen whose content a UiBuilder makes and binds.
 */
public class BottomDialog {

    /**
     * Makes the sheet's content, then binds it once the dialog exists (e.g. a close button).
     */
    public interface UiBuilder {
        View onViewCreate(LayoutInflater inflater);

        void onViewDraw(Dialog dialog, View view);
    }

    private final Context context;

    public BottomDialog(Context context) {
        this.context = context;
    }

    public Dialog show(UiBuilder builder) {
        View view = builder.onViewCreate(LayoutInflater.from(context));
        Dialog dialog = DialogViewHelper.bottomDialog(context, view, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.onViewDraw(dialog, view);
        dialog.show();
        return dialog;
    }
}
