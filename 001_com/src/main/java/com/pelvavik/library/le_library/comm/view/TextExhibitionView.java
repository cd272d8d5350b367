/*
 * Builds a labelled row widget whose value shows either as read-only text or as an edit box. The
 * constructor reads the styled attributes into fields, inflates the row layout into this
 * LinearLayout, then applies those values to the child views. The showEditView flag decides which
 * value view is visible, and checkEditView re-applies it whenever the flag changes. Reads come
 * from whichever value view is visible, while writes go to both, so switching modes keeps the same
 * text.
 */
package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import library.liuyh.com.lelibrary.R;

/**
 * 文本展示输入
 *
 */
public class TextExhibitionView extends LinearLayout {

    private ImageView rightImg;
    private TextView textName, textValue;
    private String defaultTextName, defaultTextHint, defaultTextValue;
    private int defaultTextHintColor;
    private boolean defaultShowRight, showEditView;
    View item;
    private float nameTextSize, valueTextSize;
    private EditText editValue;
    private OnTextClickListener onClickListener;

    public TextExhibitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        // Every attribute is read into a field before the array is recycled, because the array
        // must not be used after recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextExhibitionView);
        defaultTextName = a.getString(R.styleable.TextExhibitionView_text_name);
        defaultTextHint = a.getString(R.styleable.TextExhibitionView_text_hint);
        defaultTextValue = a.getString(R.styleable.TextExhibitionView_text_value);
        // With no attributes set, the right image is shown, the edit box is hidden, and the hint
        // colour and both sizes come from library resources.
        defaultShowRight = a.getBoolean(R.styleable.TextExhibitionView_text_show_right, true);
        showEditView = a.getBoolean(R.styleable.TextExhibitionView_text_show_edit, false);
        defaultTextHintColor = a.getColor(R.styleable.TextExhibitionView_text_hint_color, res.getColor(R.color.le_color_text_hint));
        nameTextSize = a.getDimension(R.styleable.TextExhibitionView_text_name_size, res.getDimension(R.dimen.pelvavik_text_size_3));
        valueTextSize = a.getDimension(R.styleable.TextExhibitionView_text_value_size, res.getDimension(R.dimen.pelvavik_text_size_3));
        a.recycle();
        // initView must run first because setDefaultValue dereferences the child views it looks
        // up.
        initView();
        setDefaultValue();
    }

    /**
     * 检查是否需要展示编辑框
     */
    private void checkEditView() {
        // Exactly one of the two value views is visible after this runs.
        if (showEditView) {
            textValue.setVisibility(GONE);
            editValue.setVisibility(VISIBLE);
        } else {
            textValue.setVisibility(VISIBLE);
            editValue.setVisibility(GONE);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflating with a null root means the layout root's own layout params are not applied
        // before addView.
        item = inflate(getContext(), R.layout.item_text_exhibition_layout, null);
        textName = item.findViewById(R.id.text_name);
        textValue = item.findViewById(R.id.text_value);
        editValue = item.findViewById(R.id.edit_value);
        rightImg = item.findViewById(R.id.image_right);
        addView(item);
    }

    /**
     * 为UI设置默认数据
     */
    private void setDefaultValue() {
        textName.setText(defaultTextName);
        // getDimension already returned pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        textName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        textValue.setHint(defaultTextHint);
        editValue.setHint(defaultTextHint);
        textValue.setHintTextColor(defaultTextHintColor);
        editValue.setHintTextColor(defaultTextHintColor);
        // Only hides the image; when the attribute is true, the image keeps the visibility from
        // the layout.
        if (!defaultShowRight) {
            rightImg.setVisibility(View.GONE);
        }
        textValue.setText(defaultTextValue);
        // Both value views get the same start text so that toggling modes shows the same value.
        editValue.setText(defaultTextValue);
        textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        checkEditView();
    }

    /**
     * 添加事件监听
     */
    public void addTextChanged(TextWatcher textWatcher) {
        // Watchers see typing and also the text written by setTextValue, since that method sets
        // the edit box too.
        editValue.addTextChangedListener(textWatcher);
    }


    /**
     * 获取当前的文本值
     */
    public String getTextValue() {
        // In edit mode this returns what the user typed, not the text last shown in the read-only
        // view.
        return textValue.getVisibility() == VISIBLE ? textValue.getText().toString() : editValue.getText().toString();
    }

    public void setEditMaxLength(int length) {
        // Replaces any filters the edit box already had; the cap applies to later typing and to
        // setText calls.
        InputFilter[] activityNameFilter = {new InputFilter.LengthFilter(length)};
        editValue.setFilters(activityNameFilter);
    }

    /**
     * 当前view点击事件回调接口
     *
     * @see OnTextClickListener
     */
    public interface OnTextClickListener {
        /**
         * 当前view点击事件
         *
         * @param value 当前显示的值
         */
        void onClick(String value);
    }

    /**
     * 设置当前view点击事件回调
     *
     * @see OnTextClickListener
     */
    public void setOnTextClickListener(OnTextClickListener onClickListener) {
        // Replaces any earlier listener.
        this.onClickListener = onClickListener;
    }

    /**
     * 是否显示编辑框（true：显示编辑框  false：显示文字）
     */
    public void setShowEditView(boolean showEditView) {
        this.showEditView = showEditView;
        // Switches which view is visible right away; neither view's text is touched.
        checkEditView();
    }

    public void setTextValue(CharSequence valueString) {
        // Null or empty input is ignored and leaves the current text. A whitespace-only string
        // passes this check and trims to "", which clears both views; "  ab " is stored as "ab".
        if (!TextUtils.isEmpty(valueString)) {
            defaultTextValue = valueString.toString().trim();
            textValue.setText(defaultTextValue);
            editValue.setText(defaultTextValue);
            // Puts the cursor after the last character; the length is taken from the edit box
            // text after its filters ran, so it stays within the text.
            editValue.setSelection(editValue.getText().length());
        }
    }
}
