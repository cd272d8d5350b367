/*
 * Builds an AlertDialog whose body is a custom inflated layout. The title, the message and the two
 * buttons are written into that layout's TextViews instead of the standard dialog parts. Button
 * clicks call the supplied listener with the shown dialog and then dismiss it, which relies on
 * show() having stored that dialog. The setters need the views from init(), and both constructors
 * call it first.
 */
package com.dalsaza.libs.core.comm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.core_library.R;
import com.dalsaza.libs.core.comm.utils.ViewUtil;

public class LDialogBuilder extends AlertDialog.Builder {

    /**
     * Set only by show(). If the dialog is built with create() and shown elsewhere, button
     * listeners get null and nothing is dismissed here.
     */
    private AlertDialog dialog;
    private DialogUi dialogUi;

    public LDialogBuilder(Context context) {
        super(context);
        init();
    }

    private void init() {
        // No parent is passed, so the root's layout params are not resolved against a container.
        // setView then makes this layout the dialog body.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_base_layout, null);
        this.setView(layout);
        dialogUi = new DialogUi();
        dialogUi.titleView = (TextView) layout.findViewById(R.id.tv_dialog_title);
        dialogUi.contentView = (TextView) layout.findViewById(R.id.tv_dialog_content);
        dialogUi.okBtn = (TextView) layout.findViewById(R.id.bt_dialog_button1);
        dialogUi.cancelBtn = (TextView) layout.findViewById(R.id.bt_dialog_button2);

    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        dialogUi.contentView.setText(message);
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text,
                                     final DialogInterface.OnClickListener listener) {
         // Makes the cancel view visible; setPositiveButton and setTitle do the same for their own
         // views.
         ViewUtil.setViewVisibility(View.VISIBLE,dialogUi.cancelBtn);
        dialogUi.cancelBtn.setText(text);
        dialogUi.cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the shown dialog and the usual BUTTON_NEGATIVE or
                    // BUTTON_POSITIVE value as the button id.
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                // Dismissal comes after the listener, so the listener still runs while the dialog
                // is open.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text,
                                     final DialogInterface.OnClickListener listener) {
         ViewUtil.setViewVisibility(View.VISIBLE,dialogUi.okBtn);
        dialogUi.okBtn.setText(text);
        dialogUi.okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        ViewUtil.setViewVisibility(View.VISIBLE,dialogUi.titleView);
        dialogUi.titleView.setText(title);
        return this;
    }

    public LDialogBuilder(Context context, int theme) {
        super(context, theme);
        init();
    }

    @Override
    public AlertDialog show() {
        // Keeps the returned dialog so the click handlers can pass it on and dismiss it.
        dialog = super.show();
        return dialog;
    }


    private class DialogUi {
        TextView titleView, contentView, cancelBtn, okBtn;
    }
}
