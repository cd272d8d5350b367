/*
 * A quantity editor with no number list: the shared layout's RecyclerView is hidden, and the
 * EditText is typed into directly or stepped by one with the minus and plus buttons. Every change
 * goes through the private setCurrentCount. It clamps the value to minQuantity..maxQuantity, sets
 * the buttons, passes the old and new value to the listener, and then writes the value back with
 * this view's own TextWatcher detached. Blank or unparseable text reads as 0, which then clamps up
 * to minQuantity. Bounds default to 1 and Integer.MAX_VALUE; changing them does not re-clamp the
 * value on screen.
 */
package com.pelvavik.library.le_library.comm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalsaza.libs.core.comm.utils.DeviceUtil;

import library.liuyh.com.lelibrary.R;

public class NumEditView extends LinearLayout implements TextWatcher {

    public interface onDataChangedListener {

        /**
         * preQuantity is the field's value before the update, parsed with blank text as 0.
         * quantity is the clamped new value. Fired on every setCurrentCount, even when the value
         * stays the same.
         */
        void onDataChanged(int preQuantity, int quantity);

    }

    private Context context;

    private int minQuantity = 1;

    /**
     * Integer.MAX_VALUE leaves the upper end open by default.
     */
    private int maxQuantity = Integer.MAX_VALUE;

    private EditText inputNum;

    private View minusButton;

    private View plusButton;

    private onDataChangedListener onDataChangedListener;

    public NumEditView(Context context) {
        super(context);
        init(context);

    }

    public NumEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        @SuppressLint("InflaterParams") View mView = LayoutInflater.from(context).inflate(R.layout.view_num_count_layout, null);

        // Only the text field and the buttons are used; the list in the shared layout is hidden.
        mView.findViewById(R.id.tv_count).setVisibility(GONE);

        inputNum = mView.findViewById(R.id.et_input_count);

        inputNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On done, DeviceUtil.hidKeyBoard is called and non-empty text is committed; empty
                // text is left for the focus listener. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    DeviceUtil.hidKeyBoard(context,inputNum,true);
                    if (!TextUtils.isEmpty(inputNum.getText().toString())) {
                        setCurrentCount(parseInt(inputNum.getText().toString()),true);
                    }
                    return true;
                }
                return false;
            }
        });
        inputNum.setVisibility(VISIBLE);

        inputNum.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Leaving an empty field restores minQuantity. Non-empty text stays as typed until
                // done or a button press.
                if (!focused && TextUtils.isEmpty(inputNum.getText())) {
                    setCurrentCount(minQuantity);
                }
            }
        });

        // This view is its own watcher, so setCurrentCount can detach it around its own setText.
        inputNum.addTextChangedListener(this);

        minusButton = mView.findViewById(R.id.button_minus);

        plusButton = mView.findViewById(R.id.button_plus);

        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank text reads as 0, so minus gives -1, which clamps up to minQuantity.
                setCurrentCount(getCurrentCount() - 1);

            }
        });

        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // With max 5 and text "4", plus gives 5, which also disables plus.
                setCurrentCount(getCurrentCount() + 1);

            }
        });

        addView(mView);

    }

    private int parseInt(String num) {
        // Null, empty and whitespace-only input give 0. Text that Integer.parseInt rejects, such
        // as "abc" or " 3", also gives 0.
        if (TextUtils.isEmpty(num) || TextUtils.isEmpty(num.trim())) {
            return 0;
        }
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getCurrentCount() {
        return parseInt(inputNum.getText().toString());
    }

    public void hideKeyboard() {
        DeviceUtil.hidKeyBoard(context, inputNum, true);
    }

    /**
     * 设置最大、最小的数量限制
     *
     * @param minQuantity 最小
     * @param maxQuantity 最大
     */
    public void initLimitQuantity(int minQuantity, int maxQuantity) {

        // Neither setter re-clamps the current text or the buttons. Call setCurrentCount
        // afterwards to bring them in line.
        setMinQuantity(minQuantity);

        setMaxQuantity(maxQuantity);

    }

    /**
     * 设置最大的数量限制
     *
     * @param maxQuantity 最大
     */
    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    /**
     * 设置最小的数量限制
     *
     * @param minQuantity 最小
     */
    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setEnable(boolean enable) {

        // Only the text field is switched and recolored; the minus and plus buttons keep their
        // state.
        inputNum.setEnabled(enable);
        inputNum.setTextColor(Color.parseColor(enable ? "#333333" : "#cccccc"));

    }

    /**
     * 设置当前的数量
     *
     */
    public void setCurrentCount(int count) {
        // Always rewrites the text, even when count was already in range.
        setCurrentCount(count, true);
    }

    /**
     * @param count 当前的数量
     * @param out   为 true 时总是刷新输入框的文字，否则仅在数量被限制时刷新
     */
    private void setCurrentCount(int count, boolean out) {

        // isSet records whether count was clamped. With bounds 1..10, 12 becomes 10 and isSet
        // stays true.
        boolean isSet = true;

        if (count < minQuantity) {
            count = minQuantity;
        } else if (count > maxQuantity) {
            count = maxQuantity;
        } else {
            isSet = false;
        }

        // With bounds 5..5, 5 disables both buttons; with bounds 1..10, 1 disables only minus.
        if (count + 1 > maxQuantity) {
            plusButton.setEnabled(false);
            minusButton.setEnabled(count > minQuantity);
        } else if (count - 1 < minQuantity) {
            plusButton.setEnabled(count < maxQuantity);
            minusButton.setEnabled(false);
        } else {
            plusButton.setEnabled(true);
            minusButton.setEnabled(true);
        }

        // The listener runs before the text is rewritten, so getCurrentCount still returns the old
        // value as preQuantity.
        if (onDataChangedListener != null) {

            onDataChangedListener.onDataChanged(getCurrentCount(), count);
        }

        if (isSet || out) {

            String current = String.valueOf(count);

            // Detaching the watcher keeps this setText away from afterTextChanged. The caret is
            // then moved to the end of the new text.
            inputNum.removeTextChangedListener(this);

            inputNum.setText(current);

            inputNum.addTextChangedListener(this);

            inputNum.setSelection(current.length());
        }
    }

    public void setOnDataChangedListener(NumEditView.onDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
        }
    }

}
