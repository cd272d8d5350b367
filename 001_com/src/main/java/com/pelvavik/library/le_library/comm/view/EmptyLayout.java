package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.dalsaza.libs.core.comm.utils.ViewUtil;

import library.liuyh.com.lelibrary.R;

/**
 * The "nothing here" view of lists: an icon, a line of text and, when a listener or text is given,
 * an option button (e.g. go shopping).
 */
public class EmptyLayout extends LinearLayout {

    private static final String DEFAULT_OPTION = "去逛逛";

    private ImageView iconView;
    private TextView contentView;
    private TextView optionView;
    private int emptyIconId = R.drawable.public_empty01;
    private String emptyContent = "暂无数据";
    private String optionDesc;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = ViewUtil.dip2px(context, 20);
        setPadding(pad, pad, pad, pad);

        iconView = new ImageView(context);
        iconView.setImageResource(emptyIconId);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(getResources().getColor(R.color.le_color_text_hint));
        contentView.setText(emptyContent);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = ViewUtil.dip2px(context, 12);
        addView(contentView, textParams);

        optionView = new TextView(context);
        optionView.setGravity(Gravity.CENTER);
        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int accent = getResources().getColor(R.color.le_color_text_accent);
        optionView.setTextColor(accent);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(ViewUtil.dip2px(context, 1), accent);
        border.setCornerRadius(ViewUtil.dip2px(context, 15));
        optionView.setBackground(border);
        int hPad = ViewUtil.dip2px(context, 24);
        int vPad = ViewUtil.dip2px(context, 6);
        optionView.setPadding(hPad, vPad, hPad, vPad);
        optionView.setVisibility(GONE);
        LayoutParams optionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        optionParams.topMargin = ViewUtil.dip2px(context, 16);
        addView(optionView, optionParams);
    }

    public int getEmptyIconId() {
        return emptyIconId;
    }

    public void setEmptyIconId(@DrawableRes int emptyIconId) {
        this.emptyIconId = emptyIconId;
        iconView.setImageResource(emptyIconId);
    }

    public String getEmptyContent() {
        return emptyContent;
    }

    public void setEmptyContent(String emptyContent) {
        this.emptyContent = emptyContent;
        contentView.setText(emptyContent);
    }

    /**
     * The option button's text; an empty text hides the button.
     */
    public void setEmptyOptionDesc(String desc) {
        optionDesc = desc;
        optionView.setText(desc);
        optionView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
    }

    /**
     * Shows the option button (with its default text unless one was set) and reports its taps.
     */
    public void setOnOptionClickListener(OnClickListener listener) {
        optionView.setOnClickListener(listener);
        if (optionDesc == null) {
            optionView.setText(DEFAULT_OPTION);
        }
        optionView.setVisibility(listener == null || "".equals(optionDesc) ? GONE : VISIBLE);
    }
}
