package com.pelvavik.library.le_library.comm.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;

import library.liuyh.com.lelibrary.R;

/**
 * 页面状态视图：加载中、空数据、网络异常（DialogHUB 用）
 */
public class FrameUiHelper {

    /** 页面可给出网络异常时显示的图 */
    public interface IUiErrorHandler {
        int onSetErrorViewImageRes();
    }

    private static final FrameUiHelper INSTANCE = new FrameUiHelper();

    public static FrameUiHelper getInstance() {
        return INSTANCE;
    }

    /** 居中的加载圈 */
    public DialogUiBuilder getProgressDialogUiBuilder(final Activity activity) {
        return new DialogUiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                LinearLayout box = new LinearLayout(inflater.getContext());
                box.setGravity(Gravity.CENTER);
                box.addView(new ProgressBar(inflater.getContext()));
                return box;
            }

            @Override
            public void onViewDraw(View view, String message) {
            }
        };
    }

    /** 网络异常：图（页面实现 IUiErrorHandler 时用它给的图）和提示文字，点击重试 */
    public DialogUiBuilder getNetErrorUiBuilder(final Activity activity) {
        return getMessageUiBuilder(activity instanceof IUiErrorHandler
                ? ((IUiErrorHandler) activity).onSetErrorViewImageRes() : R.drawable.error_default);
    }

    /** 图 + 文字的状态视图 */
    public DialogUiBuilder getMessageUiBuilder(final int imageRes) {
        return new DialogUiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.activity_empty_view_layout, null);
                if (view instanceof LinearLayout) ((LinearLayout) view).setGravity(Gravity.CENTER);
                return view;
            }

            @Override
            public void onViewDraw(View view, String message) {
                ImageView icon = view.findViewById(R.id.imageview_icon);
                TextView text = view.findViewById(R.id.textview_message);
                if (icon != null && imageRes != 0) icon.setImageResource(imageRes);
                if (text != null) text.setText(message);
            }
        };
    }
}
