/*
 * Confirmation dialog that displays itself from either constructor; the framework runs onCreate on
 * that first show, which inflates the layout.
 */
package com.dorvino.pelvavik.quanzi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorvino.pelvavik.quanzi.R;

/**
 * 确认删除图片弹出框
 */
public class DeletePictureDialog extends Dialog {

    public DeletePictureDialog(Context context) {
        super(context);
        // Because show() is called here, constructing the dialog already displays it.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_picture_layout);
    }

    public DeletePictureDialog(Context context, int theme) {
        super(context, theme);
        show();
    }

}
