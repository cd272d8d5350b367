package com.pelvavik.library.le_library.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;

import java.util.List;

import library.liuyh.com.lelibrary.R;

/**
 * The app's own dialogs: a centred message/content dialog with up to two buttons (buildLeDialog)
 * and bottom sheets listing items (buildMenuDialogFromBottom, buildDialogFromBottom).
 */
public class DialogViewHelper {

    public static final DialogViewHelper INSTANCE = new DialogViewHelper();

    /**
     * Builds the rows of a bottom menu: one view per item, an optional divider between rows, and
     * a call when the sheet is closed by its close button.
     */
    public interface DialogBuilderInterface<T> {
        View onDialogItemCreate(int position, LayoutInflater inflater, ViewGroup parent);

        View onLineDraw();

        void onDialogItemDraw(Dialog dialog, int position, T item, View convertView);

        void onTapClosed();
    }

    /**
     * What buildLeDialog shows. Listeners are read when a button is tapped, so they may be set
     * after the dialog is built. A button appears only when it has a text.
     */
    public static class DialogViewBuilder {
        String title;
        String message;
        View contentView;
        String okBtn;
        String noBtn;
        View.OnClickListener okListener;
        View.OnClickListener noListener;
        boolean hideCloseBtn;
        int marginLeft = -1;
        int marginRight = -1;
        int marginTop;
        int maxHeight;
        int animation = -1;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setContentView(View contentView) {
            this.contentView = contentView;
        }

        public void setOkBtn(String text) {
            okBtn = text;
        }

        public void setNoBtn(String text) {
            noBtn = text;
        }

        public void setOkListener(View.OnClickListener listener) {
            okListener = listener;
        }

        public void setNoListener(View.OnClickListener listener) {
            noListener = listener;
        }

        public void setHideCloseBtn(boolean hide) {
            hideCloseBtn = hide;
        }

        public void setMarginLeft(int px) {
            marginLeft = px;
        }

        public void setMarginRight(int px) {
            marginRight = px;
        }

        public void setMarginTop(int px) {
            marginTop = px;
        }

        public void setMaxHeight(int px) {
            maxHeight = px;
        }

        /**
         * A window animation style; 0 shows the dialog without animation.
         */
        public void setAnimation(int style) {
            animation = style;
        }
    }

    /**
     * Builds and shows the centred dialog.
     */
    public static Dialog buildLeDialog(Context context, final DialogViewBuilder builder) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, builder.maxHeight > 0
                        ? MeasureSpec.makeMeasureSpec(builder.maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
            }
        };
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(roundBackground(dp(context, 8), dp(context, 8)));
        FrameLayout header = new FrameLayout(context);
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = text(context, builder.title, 17, Color.BLACK);
            title.setPadding(dp(context, 40), dp(context, 16), dp(context, 40), 0);
            header.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!builder.hideCloseBtn) {
            header.addView(closeButton(context, dialog, null), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        }
        root.addView(header);
        View body = builder.contentView;
        if (body == null) {
            body = text(context, builder.message, 15, Color.DKGRAY);
            body.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), dp(context, 20));
        } else if (body.getParent() instanceof ViewGroup) {
            ((ViewGroup) body.getParent()).removeView(body);
        }
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        bodyParams.topMargin = builder.marginTop;
        root.addView(body, bodyParams);
        LinearLayout buttons = new LinearLayout(context);
        addButton(dialog, buttons, builder.okBtn, Color.DKGRAY, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.okListener != null) builder.okListener.onClick(v);
            }
        });
        addButton(dialog, buttons, builder.noBtn, context.getResources().getColor(R.color.le_color_text_accent), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.noListener != null) builder.noListener.onClick(v);
            }
        });
        if (buttons.getChildCount() > 0) {
            root.addView(line(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int left = builder.marginLeft >= 0 ? builder.marginLeft : dp(context, 40);
            int right = builder.marginRight >= 0 ? builder.marginRight : dp(context, 40);
            window.setLayout(DeviceUtil.getWindowWidth(context) - left - right, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (builder.animation >= 0) window.setWindowAnimations(builder.animation);
        }
        dialog.show();
        return dialog;
    }

    /**
     * A bottom sheet holding contentView at heightDp high (wrap when 0); the content brings its own
     * title and close button. Not shown yet.
     */
    public static Dialog buildMenuDialogFromBottom(Context context, String title, View contentView, float heightDp) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackground(roundBackground(dp(context, 8), 0));
        frame.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bottomDialog(context, frame, heightDp > 0 ? dp(context, heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A bottom sheet with a title, a close button and one row per item, built and bound by the
     * given interface. Not shown yet.
     */
    public static <T> Dialog buildMenuDialogFromBottom(Context context, String title, T[] items, float heightDp, final DialogBuilderInterface<T> builder) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = bottomDialog(context, sheet(context, title, rows, closeButton(context, null, new Runnable() {
            @Override
            public void run() {
                dialog[0].dismiss();
                builder.onTapClosed();
            }
        }), heightDp), ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.length; i++) {
            View line = i > 0 ? builder.onLineDraw() : null;
            if (line != null) rows.addView(line);
            View row = builder.onDialogItemCreate(i, inflater, rows);
            if (row.getParent() == null) rows.addView(row);
            builder.onDialogItemDraw(dialog[0], i, items[i], row);
        }
        return dialog[0];
    }

    /**
     * A bottom single-choice list: the checked item is marked, disabled items cannot be picked, a
     * pick is reported to the listener and closes the sheet. Not shown yet.
     */
    public static Dialog buildDialogFromBottom(Context context, String title, String checkedItem, String[] items,
                                               List<String> disabledItems, final DialogInterface.OnClickListener listener) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = bottomDialog(context, sheet(context, title, rows, closeButton(context, null, new Runnable() {
            @Override
            public void run() {
                dialog[0].dismiss();
            }
        }), 0), ViewGroup.LayoutParams.WRAP_CONTENT);
        int accent = context.getResources().getColor(R.color.le_color_text_accent);
        for (int i = 0; i < items.length; i++) {
            final int which = i;
            boolean enabled = disabledItems == null || !disabledItems.contains(items[i]);
            boolean checked = items[i] != null && items[i].equals(checkedItem);
            TextView row = text(context, (checked ? "✓ " : "") + (items[i] == null ? "" : items[i]), 15,
                    !enabled ? Color.LTGRAY : checked ? accent : Color.DKGRAY);
            int pad = dp(context, 14);
            row.setPadding(pad, pad, pad, pad);
            row.setEnabled(enabled);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog[0], which);
                    dialog[0].dismiss();
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return dialog[0];
    }

    /**
     * Sheet: a header (title and close button) over the scrolling rows, heightDp high when given.
     */
    private static View sheet(Context context, String title, LinearLayout rows, View close, float heightDp) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(roundBackground(dp(context, 8), 0));
        FrameLayout header = new FrameLayout(context);
        TextView titleView = text(context, title, 16, Color.BLACK);
        titleView.setPadding(dp(context, 40), dp(context, 14), dp(context, 40), dp(context, 14));
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(header);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightDp > 0 ? dp(context, heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static View closeButton(Context context, final Dialog dialog, final Runnable onClose) {
        TextView close = text(context, "×", 22, Color.GRAY);
        close.setPadding(dp(context, 14), dp(context, 6), dp(context, 14), dp(context, 6));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClose != null) onClose.run();
                else dialog.dismiss();
            }
        });
        return close;
    }

    /**
     * A dialog at the bottom of the screen, full width, height px high (or WRAP_CONTENT).
     */
    static Dialog bottomDialog(Context context, View content, int height) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        return dialog;
    }

    private static void addButton(final Dialog dialog, LinearLayout parent, String label, int color, final View.OnClickListener onClick) {
        if (TextUtils.isEmpty(label)) return;
        if (parent.getChildCount() > 0) parent.addView(line(parent.getContext()), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView button = text(parent.getContext(), label, 16, color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onClick(v);
                dialog.dismiss();
            }
        });
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private static View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        return line;
    }

    private static TextView text(Context context, String value, float sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private static int dp(Context context, float value) {
        return ViewUtil.dip2px(context, value);
    }

    private static GradientDrawable roundBackground(float top, float bottom) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        return drawable;
    }
}
