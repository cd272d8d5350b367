package com.pelvavik.library.le_library.comm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A centred alert with a title, a message and up to two buttons; a button without a listener
 * just closes it.
 */
public class CenterDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private int messageGravity = Gravity.CENTER;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        /**
         * alignLeft 1 left-aligns a long message; other values centre it.
         */
        public Builder setMessage(String message, int alignLeft) {
            messageGravity = alignLeft == 1 ? Gravity.START : Gravity.CENTER;
            return setMessage(message);
        }

        public Builder setPositiveButton(String text) {
            return setPositiveButton(text, null);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = builder.show();
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) {
                message.setGravity(messageGravity);
            }
            return dialog;
        }
    }
}
