/*
 * Builds a row of single-character EditText boxes for entering a code, with the box count, input
 * type, size, colour and backgrounds taken from styled attributes. Typing a character runs focus,
 * which moves focus to the first empty box. When no box is empty, getResult joins the text of
 * every box and passes it to onComplete. The delete key clears the last filled box, and focus
 * changes tell the listener whether input is active. The boxes are built once in the constructor.
 */
package com.dorvino.pelvavik.comm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;

public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

    private int mEtTextBgNormal;
    private int mEtTextBgFocus;
    private Context mContext;
    private int mEtNumber;
    private VCInputType mEtInputType;
    private int mEtWidth; // EditText的宽度
    private int mEtTextColor;
    private float mEtTextSize;
    private OnCodeInputListener onCodeInputListener;
    /**
     * Time of the last delete that cleared a box, used to drop repeats within 100 ms.
     */
    private long endTime = 0;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.verificationCodeView);
        // Default: 4 boxes of 120 px, number input, black text of 16dp.
        mEtNumber = typedArray.getInteger(5, 4);
        int inputType = typedArray.getInt(4, VCInputType.NUMBER.ordinal());
        // The stored ordinal indexes the enum values; a value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        mEtInputType = VCInputType.values()[inputType];
        mEtWidth = typedArray.getDimensionPixelSize(8, 120);
        mEtTextColor = typedArray.getColor(6, Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts the pixel size back to dp because the boxes use COMPLEX_UNIT_DIP; for example,
        // 48 px at density 3 gives 16.
        mEtTextSize = typedArray.getDimension(7, 16 * density) / density;
        mEtTextBgNormal = typedArray.getResourceId(2, R.drawable.shape_verification_code_bg_normal);
        mEtTextBgFocus = typedArray.getResourceId(1, R.drawable.shape_verification_code_bg_focus);
        typedArray.recycle();
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        // The setters below only change fields, so the boxes reflect the values read in the
        // constructor.
        for (int i = 0; i < mEtNumber; i++) {
            EditText editText = new EditText(mContext);
            initEditText(editText, i);
            addView(editText);
            if (i == 0) {
                editText.setFocusable(true);
            }
        }
    }

    private void initEditText(EditText editText, int index) {
        LayoutParams params = new LinearLayout.LayoutParams(mEtWidth, mEtWidth);
        params.bottomMargin = 0;
        params.topMargin = 0;
        params.leftMargin = 14;
        params.rightMargin = 14;
        params.gravity = Gravity.CENTER;
        editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);

        // Each box's id is its position, from 0 to mEtNumber-1.
        editText.setId(index);
        editText.setCursorVisible(true);
        editText.setMaxEms(1);
        editText.setTextColor(mEtTextColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mEtTextSize);
        editText.setMaxLines(1);
        // The length filter keeps each box to one character, so each keystroke fills a box.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        switch (mEtInputType) {
            case NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case NUMBERPASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXTPASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }

        editText.setPadding(0, 0, 0, 0);
        editText.setOnKeyListener(this);
        editText.setBackgroundResource(mEtTextBgNormal);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setOnKeyListener(this);
    }

    /**
     * Scans the boxes in order. Each filled box gets the normal background and no cursor, and the
     * first empty box gets focus and the focus background, then the scan stops. Only when every
     * box is filled does control reach the last-box step, which reports the result.
     */
    private void focus() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            EditText et = (EditText) getChildAt(i);
            if (et.getText().length() < 1) {
                et.setCursorVisible(true);
                et.requestFocus();
                et.setBackgroundResource(mEtTextBgFocus);
                DeviceUtil.hidKeyBoard(getContext(), et, false);
                return;
            } else {
                et.setBackgroundResource(mEtTextBgNormal);
                et.setCursorVisible(false);
            }
        }

        EditText etLast = (EditText) getChildAt(mEtNumber - 1);
        if (etLast.getText().length() > 0) {
            etLast.requestFocus();
            getResult();
        }
    }

    private void backFocus() {
        long current = System.currentTimeMillis();

        /*
        过滤100ms内重复触发的删除键回调
         */
        for (int i = mEtNumber - 1; i >= 0; i--) {
            EditText et = (EditText) getChildAt(i);
            if (et.getText().length() >= 1 && (current - endTime) > 100) {
                et.setText("");
                et.setCursorVisible(true);
                et.requestFocus();
                endTime = current;
                break;
            }
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing a box leaves it empty, so it does not move focus forward.
        if (s.length() != 0) {
            focus();
        }
    }

    public void cleanResult() {
        for (int i = 0; i < mEtNumber; i++) {
            EditText et = (EditText) getChildAt(i);
            et.setText("");
            et.clearFocus();
            DeviceUtil.hidKeyBoard(getContext(), et, true);
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Every existing box is checked for focus.
        EditText etController = (EditText) getChildAt(0);
        // Input counts as inactive only when the first box is empty and no box has focus; text in
        // the first box or focus in any box makes it active.
        boolean isAllEtControllerNoFocusable = TextUtils.isEmpty(etController.getText().toString());
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).hasFocus()) {
                isAllEtControllerNoFocusable = false;
            }
        }
        boolean isInputActive = true;
        if (isAllEtControllerNoFocusable) {
            isInputActive = false;
        }

        if (onCodeInputListener != null) {
            onCodeInputListener.onInput(isInputActive);
        }

        if (focused) {
            focus();
        } else {
            ((EditText) view).setCursorVisible(false);
            view.setBackgroundResource(mEtTextBgNormal);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                backFocus();
                break;
        }
        // Returning false lets the EditText handle the delete key too.
        return false;
    }

    public enum VCInputType {
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD
    }

    public interface OnCodeInputListener {

        void onComplete(String result);

        void onInput(boolean isInputActive);

    }

    public void setOnCodeInputListener(OnCodeInputListener onCodeInputListener) {
        this.onCodeInputListener = onCodeInputListener;
    }

    private void getResult() {
        // Joins the boxes in child order, so the result reads left to right.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mEtNumber; i++) {
            EditText et = (EditText) getChildAt(i);
            stringBuilder.append(et.getText());
        }
        if (null != onCodeInputListener) {
            onCodeInputListener.onComplete(stringBuilder.toString());
        }
    }


    public void setmEtNumber(int mEtNumber) {
        this.mEtNumber = mEtNumber;
    }

    public int getmEtNumber() {
        return mEtNumber;
    }

    public VCInputType getmEtInputType() {
        return mEtInputType;
    }

    public void setmEtInputType(VCInputType mEtInputType) {
        this.mEtInputType = mEtInputType;
    }

    public int getmEtWidth() {
        return mEtWidth;
    }

    public void setmEtWidth(int mEtWidth) {
        this.mEtWidth = mEtWidth;
    }

    public int getmEtTextColor() {
        return mEtTextColor;
    }

    public void setmEtTextColor(int mEtTextColor) {
        this.mEtTextColor = mEtTextColor;
    }

    public float getmEtTextSize() {
        return mEtTextSize;
    }

    public void setmEtTextSize(float mEtTextSize) {
        this.mEtTextSize = mEtTextSize;
    }

    public int getmEtTextBgNormal() {
        return mEtTextBgNormal;
    }

    public void setmEtTextBgNormal(int mEtTextBgNormal) {
        this.mEtTextBgNormal = mEtTextBgNormal;
    }

    public int getmEtTextBgFocus() {
        return mEtTextBgFocus;
    }

    public void setmEtTextBgFocus(int mEtTextBgFocus) {
        this.mEtTextBgFocus = mEtTextBgFocus;
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables only the boxes; super is not called, so the layout's own enabled
        // state stays as it was.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
