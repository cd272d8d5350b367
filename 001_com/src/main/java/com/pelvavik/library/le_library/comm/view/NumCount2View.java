/*
 * A quantity picker that keeps the selected value in an EditText and shows the same value in a
 * vertical RecyclerView listing every whole number from minQuantity to maxQuantity. Every change
 * from the minus and plus buttons, the IME done action or initMinQuantity goes through
 * setCurrentCount. That method clamps the value to the range, moves the list to position value
 * minus minQuantity with PagingScrollHelper, writes the value into the EditText, and sets which
 * buttons are enabled. getCurrentCount reads the value back from that text. initMinQuantity
 * rebuilds the list before it sets the count, so that list positions keep matching values.
 */
package com.pelvavik.library.le_library.comm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import library.liuyh.com.lelibrary.R;

public class NumCount2View extends LinearLayout {

    interface OnItemClickListener {

        void onClick(int position, String content);
    }

    /**
     * Called after user-driven changes: the IME done action, minus, plus and a list item tap. It
     * receives no value, so callers read getCurrentCount. initMinQuantity and direct
     * setCurrentCount calls do not fire it.
     */
    public interface onDataChangedListener {

        void onDataChanged();
    }

    private Context context;

    /**
     * Created in initRecyclerView, before any setCurrentCount call can run. setCurrentCount and
     * hideKeyboard use it to scroll the list to a value's position.
     */
    private PagingScrollHelper scrollHelper;

    /**
     * The minus and plus buttons read its first visible position as the index of the current
     * value.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Lower bound, and also the value at list position 0. Only initMinQuantity changes it; a null,
     * empty or "0" argument there falls back to 1.
     */
    private int minQuantity = 1;

    /**
     * Upper bound, 99 by default. The list holds maxQuantity - minQuantity + 1 entries.
     */
    private int maxQuantity = 99;

    private NumCountAdapter mAdapter;

    /**
     * The only record of the current value: getCurrentCount parses this text.
     */
    private EditText inputNum;

    private View minusButton;

    private View plusButton;

    private onDataChangedListener onDataChangedListener;

    public NumCount2View(Context context) {
        super(context);
        init(context);

    }

    public NumCount2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumCount2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated with no parent and attached by addView at the end of init.
        // initRecyclerView runs before inputNum is assigned, but its tap listener only reads
        // inputNum when a tap happens.
        @SuppressLint("InflaterParams") View mView = LayoutInflater.from(context).inflate(R.layout.view_num_count2_layout, null);
        RecyclerView tvCount = mView.findViewById(R.id.tv_count);
        initRecyclerView(tvCount);
        inputNum = mView.findViewById(R.id.et_input_count);

        inputNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action commits. Empty text falls back to minQuantity; any other
                // text goes to setCurrentCount, which clamps it. Returning false leaves the action
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(v.getText().toString())) {
                        setCurrentCount(minQuantity + "");
                    } else {
                        setCurrentCount(v.getText().toString());
                    }
                    // setCurrentCount has just written a value, so hideKeyboard finds non-empty
                    // text and does not reset it.
                    hideKeyboard();
                    inputNum.setVisibility(GONE);
                    if (onDataChangedListener != null) {
                        onDataChangedListener.onDataChanged();
                    }
                }
                return false;
            }
        });

        inputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        minusButton = mView.findViewById(R.id.button_minus);
        plusButton = mView.findViewById(R.id.button_plus);
        // Plus is forced on here. Minus keeps its layout state until the first setCurrentCount
        // sets both buttons.
        plusButton.setEnabled(true);
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 holds minQuantity, so a tap at the bottom of the range does nothing and
                // no listener fires.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {

                } else {
                    // Position p holds the value p + minQuantity, so passing p + minQuantity - 1
                    // steps down by one. With minQuantity 1, position 4 (value 5) gives 4.
                    setCurrentCount((layoutManager.findFirstVisibleItemPosition() + minQuantity - 1) + "");
                    if (onDataChangedListener != null) {
                        onDataChangedListener.onDataChanged();
                    }
                }

            }
        });

        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last index holds maxQuantity, so a tap at the top of the range does nothing.
                if (layoutManager.findFirstVisibleItemPosition() == (mAdapter.getData().size() - 1)) {

                } else {
                    // Position p holds the value p + minQuantity, so p + minQuantity + 1 steps up
                    // by one. With minQuantity 1, position 4 (value 5) gives 6.
                    setCurrentCount((layoutManager.findFirstVisibleItemPosition() + minQuantity + 1) + "");
                    if (onDataChangedListener != null) {
                        onDataChangedListener.onDataChanged();
                    }
                }
            }
        });

        addView(mView);

    }

    private void initRecyclerView(RecyclerView rv) {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setHorizontalScrollBarEnabled(true);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.setUpRecycleView(rv);
        scrollHelper.updateLayoutManger();
        mAdapter = new NumCountAdapter(context);
        rv.setAdapter(mAdapter);
        // Filled with the default range 1..99. initMinQuantity replaces the list when the bounds
        // change.
        mAdapter.resetData(getData());

        // A tap shows inputNum with the tapped number and fires the listener. It does not call
        // setCurrentCount, so the list and the buttons stay as they are until done is pressed.
        // getCurrentCount already returns the tapped number.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, String content) {
                inputNum.setVisibility(VISIBLE);
                DeviceUtil.hidKeyBoard(context, inputNum, true);
                inputNum.setText(content);
                if (onDataChangedListener != null) {
                    onDataChangedListener.onDataChanged();
                }
            }
        });
    }

    private void setMaxQuantity(String maxQuantity) {

        // Empty, null or "0" gives 99; any other string is parsed as it is, so "50" gives 50.
        this.maxQuantity = TextUtils.isEmpty(maxQuantity) || maxQuantity.equals("0") ? 99 : Integer.parseInt(maxQuantity);

    }

    private void setMinQuantity(String minQuantity) {

        // Empty, null or "0" gives 1; "3" makes list position 0 hold 3.
        this.minQuantity = TextUtils.isEmpty(minQuantity) || minQuantity.equals("0") ? 1 : Integer.parseInt(minQuantity);

    }

    public int getCurrentCount() {
        String quantity = inputNum.getText().toString();
        // An empty field counts as minQuantity.
        return Integer.parseInt(TextUtils.isEmpty(quantity) ? (minQuantity + "") : quantity);
    }

    /**
     * Builds the strings from minQuantity to maxQuantity inclusive, one per position. With bounds
     * 2 and 5 it gives "2", "3", "4" and "5". If minQuantity is above maxQuantity, the list is
     * empty.
     */
    public List<String> getData() {
        List<String> data = new ArrayList<>();
        for (int i = minQuantity; i <= maxQuantity; i++) {
            data.add(String.valueOf(i));
        }
        return data;
    }

    public void hideKeyboard() {
        // Only empty text is repaired: the list goes to position 0 and the field to minQuantity.
        // The button states are left unchanged.
        if (TextUtils.isEmpty(inputNum.getText().toString())) {
            scrollHelper.scrollToPosition(0);
            inputNum.setText(String.valueOf(minQuantity));
        }
        inputNum.setVisibility(GONE);
        DeviceUtil.hidKeyBoard(context, inputNum, true);
    }

    /**
     * The order matters. The bounds are set first, then the list is rebuilt from them, and only
     * then is the count set, so the position that setCurrentCount scrolls to exists in the new
     * list. The selection resets to minQuantity and the listener is not fired.
     */
    public void initMinQuantity(String minQuantity, String maxQuantity) {

        setMinQuantity(minQuantity);

        setMaxQuantity(maxQuantity);

        mAdapter.resetData(getData());

        setCurrentCount(this.minQuantity + "");
    }

    public class NumCountAdapter extends BaseRecyclerFrameAdapter<String> {

        private OnItemClickListener listener;

        NumCountAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int viewType, @NonNull LayoutInflater inflate, ViewGroup parent) {
            return inflate.inflate(R.layout.item_num_count, parent, false);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onViewAttach(final int position, @NonNull final String item, @NonNull BaseRecyclerViewHolder holder) {
            TextView tvNum = (TextView) holder.findViewById(R.id.textview_num_count);
            tvNum.setText(item);
            // The click handler captures the position and item at bind time. A tap does nothing
            // while no listener is set.
            tvNum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onClick(position, item);
                    }
                }
            });
        }
    }


    public void setCurrentCount(String cur) {
        // Leading zeros are stripped first, so "007" becomes "7". An all-zero input keeps one zero,
        // which is then clamped to minQuantity.
        String quantity = cur.replaceAll("^0+(?=\\d)", "");
        // After stripping, anything longer than three digits becomes "99" and is then clamped like
        // any other value. With bounds 1..50, "1234" ends as 50.
        quantity = quantity.length() > 3 ? "99" : quantity;
        // Empty input is ignored: nothing is scrolled, written or enabled.
        if (!TextUtils.isEmpty(quantity)) {
            int current = Integer.parseInt(quantity);
            if (current > maxQuantity) {
                // Above the range, the list goes to the last index, max - min. With bounds 1..99
                // that index is 98.
                scrollHelper.scrollToPosition(maxQuantity - minQuantity);
                inputNum.setText(String.valueOf(maxQuantity));
            } else if (current < minQuantity) {
                scrollHelper.scrollToPosition(0);
                inputNum.setText(String.valueOf(minQuantity));
            } else {
                scrollHelper.scrollToPosition(current - minQuantity);
                inputNum.setText(String.valueOf(current));
            }
            // The button states follow the unclamped input. With bounds 1..99, 99 turns plus off,
            // 1 turns minus off, and 50 enables both.
            if (current + 1 > maxQuantity) {
                plusButton.setEnabled(false);
                minusButton.setEnabled(true);
            } else if (current - 1 < minQuantity) {
                plusButton.setEnabled(true);
                minusButton.setEnabled(false);
            } else {
                plusButton.setEnabled(true);
                minusButton.setEnabled(true);
            }
        }
    }

    public void setOnDataChangedListener(NumCount2View.onDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }
}
