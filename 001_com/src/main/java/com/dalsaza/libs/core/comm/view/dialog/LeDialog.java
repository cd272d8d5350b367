package com.dalsaza.libs.core.comm.view.dialog;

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
 * A dialog whose content comes from a UiBuilder: either onViewCreate/onViewDraw, or a layout
 * (onLayoutInflate) filled in onViewCreated. Builder places it (setGravity; BOTTOM is full width).
 */
public class LeDialog {

    public interface UiBuilder {
        /** The content view; by default inflated from onLayoutInflate(). */
        default View onViewCreate(LayoutInflater inflater) {
            return inflater.inflate(onLayoutInflate(), null);
        }

        /** Fills the content; by default calls onViewCreated. */
        default void onViewDraw(Dialog dialog, View view) {
            onViewCreated(dialog, view);
        }

        default int onLayoutInflate() {
            return 0;
        }

        default void onViewCreated(Dialog dialog, View view) {
        }
    }

    private final Builder builder;

    public LeDialog(Context context) {
        builder = new Builder(context);
    }

    public Dialog show(UiBuilder uiBuilder) {
        return builder.show(uiBuilder);
    }

    public static class Builder {
        private final Context context;
        private int gravity = Gravity.CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Dialog create(UiBuilder uiBuilder) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = uiBuilder.onViewCreate(LayoutInflater.from(context));
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(gravity);
                int width = gravity == Gravity.BOTTOM || gravity == Gravity.TOP
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            uiBuilder.onViewDraw(dialog, view);
            return dialog;
        }

        public Dialog show(UiBuilder uiBuilder) {
            Dialog dialog = create(uiBuilder);
            dialog.show();
            return dialog;
        }
    }
}
