package com.pelvavik.library.le_library.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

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
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = builder.onViewCreate(LayoutInflater.from(context));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        builder.onViewDraw(dialog, view);
        dialog.show();
        return dialog;
    }
}
