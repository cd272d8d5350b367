/*
 * A quantity picker built from an EditText, minus and plus buttons, and a vertical RecyclerView
 * holding the numbers minQuantity..maxQuantity as strings. Every change goes through
 * setCurrentCount, which clamps the value, scrolls the list to position value minus minQuantity
 * through PagingScrollHelper, writes the value to the EditText, and enables each button only if a
 * step in its direction stays in range. The EditText text is the stored value, and emptying it
 * restores minQuantity at once. enableEdit only controls whether tapping a list item opens the
 * field for typing. initMinQuantity rebuilds the list from new bounds before it resets the count.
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

public class NumCountView extends LinearLayout {

    interface OnItemClickListener {

        void onClick(int position, String content);
    }

    /**
     * Fired after the IME done action, minus, plus and item taps, with no arguments; read
     * getCurrentCount for the value. initMinQuantity does not fire it.
     */
    public interface OnDataChangedListener {

        void onDataChanged();
    }

    private Context context;

    private PagingScrollHelper scrollHelper;

    private LinearLayoutManager layoutManager;

    private int minQuantity = 1;

    private int maxQuantity = 99;

    /**
     * Set by enableEdit and read only when a list item is tapped. The buttons and the IME action
     * keep working while it is false.
     */
    private boolean isEnable = true;

    private NumCountAdapter mAdapter;

    private EditText inputNum;

    private View minusButton;

    private View plusButton;

    private OnDataChangedListener onDataChangedListener;

    public NumCountView(Context context) {
        super(context);
        init(context);

    }

    public NumCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        @SuppressLint("InflaterParams") View mView = LayoutInflater.from(context).inflate(R.layout.view_num_count_layout, null);
        RecyclerView tvCount = mView.findViewById(R.id.tv_count);
        initRecyclerView(tvCount);
        inputNum = mView.findViewById(R.id.et_input_count);

        inputNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The typed text is committed as it is. setCurrentCount ignores empty text,
                    // and the watcher below normally refills an emptied field before done is
                    // pressed.
                    setCurrentCount(v.getText().toString());
                    // The text is non-empty after setCurrentCount, so hideKeyboard only hides the
                    // field and calls DeviceUtil.hidKeyBoard.
                    hideKeyboard();
                    inputNum.setVisibility(GONE);
                    if (onDataChangedListener != null) {
                        onDataChangedListener.onDataChanged();
                    }
                }
                // Returning false leaves the done action unconsumed.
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
                // Clearing the field puts minQuantity back at once. The setText inside
                // setCurrentCount fires this watcher again, but the text is no longer empty, so it
                // stops there.
                if (TextUtils.isEmpty(s.toString())) {
                    setCurrentCount(minQuantity + "");
                }
            }
        });

        minusButton = mView.findViewById(R.id.button_minus);
        plusButton = mView.findViewById(R.id.button_plus);
        plusButton.setEnabled(true);
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 holds minQuantity, so minus at the bottom of the range does nothing.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {

                } else {
                    // Position p holds p + minQuantity. Passing p + minQuantity - 1 steps the
                    // value down by one.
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
                // The last index holds maxQuantity, so plus at the top of the range does nothing.
                if (layoutManager.findFirstVisibleItemPosition() == (mAdapter.getData().size() - 1)) {

                } else {
                    // Position p holds p + minQuantity. Passing p + minQuantity + 1 steps the
                    // value up by one, for example 5 becomes 6.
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
        // The list starts as the default range 1..99 and is replaced by initMinQuantity.
        mAdapter.resetData(getData());

        // Tapping a number shows inputNum holding that number and fires the listener. The list and
        // the buttons change only when the text is committed. NumCountAdapter skips the tap while
        // isEnable is false.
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

        // Empty, null or "0" gives 99; any other string is parsed, so "20" gives 20.
        this.maxQuantity = TextUtils.isEmpty(maxQuantity) || maxQuantity.equals("0") ? 99 : Integer.parseInt(maxQuantity);

    }

    private void setMinQuantity(String minQuantity) {

        // Empty, null or "0" gives 1; any other string is parsed, so "2" makes list position 0
        // hold 2.
        this.minQuantity = TextUtils.isEmpty(minQuantity) || minQuantity.equals("0") ? 1 : Integer.parseInt(minQuantity);

    }

    public int getCurrentCount() {
        String quantity = inputNum.getText().toString();
        // An empty field reads as minQuantity.
        return Integer.parseInt(TextUtils.isEmpty(quantity) ? (minQuantity + "") : quantity);
    }

    /**
     * One string per value from minQuantity to maxQuantity inclusive; bounds 1 and 3 give "1",
     * "2", "3". Index p holds p + minQuantity.
     */
    public List<String> getData() {
        List<String> data = new ArrayList<>();
        for (int i = minQuantity; i <= maxQuantity; i++) {
            data.add(String.valueOf(i));
        }
        return data;
    }

    public void hideKeyboard() {
        // Empty text sends the list to position 0 and the field to minQuantity; the buttons are
        // not updated here.
        if (TextUtils.isEmpty(inputNum.getText().toString())) {
            scrollHelper.scrollToPosition(0);
            inputNum.setText(String.valueOf(minQuantity));
        }
        inputNum.setVisibility(GONE);
        DeviceUtil.hidKeyBoard(context, inputNum, true);
    }

    /**
     * The bounds come first, then the list rebuilt from them, then the count, so the position
     * setCurrentCount scrolls to exists. This always resets the value to minQuantity and does not
     * notify.
     */
    public void initMinQuantity(String minQuantity, String maxQuantity) {

        setMinQuantity(minQuantity);

        setMaxQuantity(maxQuantity);

        mAdapter.resetData(getData());

        setCurrentCount(this.minQuantity + "");
    }

    /**
     * Read at click time inside NumCountAdapter, so it applies to the next tap without a rebind.
     */
    public void enableEdit(boolean isEnable) {
        this.isEnable = isEnable;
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
            tvNum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps count only while a listener is set and editing is enabled.
                    if (null != listener && isEnable) {
                        listener.onClick(position, item);
                    }
                }
            });
        }
    }


    public void setCurrentCount(String cur) {
        if (!TextUtils.isEmpty(cur)) {
            // "007" becomes "7". After stripping, more than three digits become 99 before
            // clamping, so "1234" with bounds 1..50 ends as 50.
            String quantity = cur.replaceAll("^(0+)", "");
            // all zeros leave nothing to parse; treat as 0 so it clamps to the minimum
            int current = TextUtils.isEmpty(quantity) ? 0 : Integer.parseInt(quantity.length() > 3 ? "99" : quantity);
            // Above the range, the list goes to the last index, max - min, and the field shows
            // maxQuantity.
            if (current > maxQuantity) {
                scrollHelper.scrollToPosition(maxQuantity - minQuantity);
                inputNum.setText(String.valueOf(maxQuantity));
            } else if (current < minQuantity) {
                scrollHelper.scrollToPosition(0);
                inputNum.setText(String.valueOf(minQuantity));
            } else {
                scrollHelper.scrollToPosition(current - minQuantity);
                inputNum.setText(String.valueOf(current));
            }

            // The buttons follow the unclamped value and also check the range. With both bounds 5,
            // a value of 5 disables both buttons; with bounds 1..99, 99 disables only plus.
            if (current + 1 > maxQuantity) {
                plusButton.setEnabled(false);
                minusButton.setEnabled(current > minQuantity);
            } else if (current - 1 < minQuantity) {
                plusButton.setEnabled(current < maxQuantity);
                minusButton.setEnabled(false);
            } else {
                plusButton.setEnabled(true);
                minusButton.setEnabled(true);
            }
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }
}
