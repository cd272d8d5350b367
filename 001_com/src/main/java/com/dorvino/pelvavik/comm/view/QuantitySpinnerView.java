/*
 * Provides a minus/count/plus quantity picker whose value stays between a minimum and a maximum, 1
 * and 99 by default. A button tap steps the count by one, and a tap on the count opens a dialog
 * for typing a number. Both paths go through setCurrentCount, which clamps the value through
 * setCount and then notifies the listener. The displayed text is the only store of the value, and
 * getCurrentCount reads it back. Calling setCount or initLimitQuantity directly updates the view
 * without notifying the listener.
 */
package com.dorvino.pelvavik.comm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class QuantitySpinnerView extends LinearLayout implements View.OnClickListener {
    private TextView countView;
    private View plusButton, minusButton;
    private int minQuantity = 1;
    private int maxQuantity = 99;
    private Context context;
    private OnDataChangedListener listener;

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public QuantitySpinnerView(Context context) {
        super(context);
        init(context);
    }

    public QuantitySpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuantitySpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Reads the shown value, steps it by one and passes it to setCurrentCount, whose clamping
     * keeps the result in range.
     */
    private void changeCardNum(boolean add) {
            int currentCount = getCurrentCount();
            if (add) {
                currentCount += 1;
            } else {
                currentCount -= 1;
            }
            setCurrentCount(currentCount);
    }

    /**
     * Builds an input dialog prefilled with the current count. Only the confirm button applies a
     * value; cancel just closes.
     */
    private void createEditDialog(String currentCount) {
        final AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getContext(), "输入数量", "");
        View view = LayoutInflater.from(context).inflate(R.layout.activity_shoppingcart_product_count_edit_dialog, null);
        final EditText inputView = view.findViewById(R.id.edit_count);
        inputView.setText(currentCount);
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                //隐藏键盘
                DeviceUtil.hidKeyBoard(context, inputView, true);
                // Empty input is ignored. Text that does not parse as an int, such as letters or a
                // number above Integer.MAX_VALUE, is caught and leaves the count unchanged. A
                // parsed value like 150 is clamped to 99 under the default limits.
                try {
                    String text = inputView.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        int newCount = Integer.parseInt(text);
                        setCurrentCount(newCount);
                    }
                } catch (Exception e) {
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
        DeviceUtil.hidKeyBoard(context, inputView, false);
    }

    /**
     * Inflates the layout and routes all three child clicks to this view's onClick. It then
     * applies the default limits, which also displays the minimum.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_quantity_spinner_layout, null);
        countView = (TextView) view.findViewById(R.id.tv_count);
        minusButton = view.findViewById(R.id.button_minus);
        plusButton = view.findViewById(R.id.button_plus);
        countView.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        initLimitQuantity(minQuantity, maxQuantity);
        addView(view);
    }

    /**
     * Clamps and displays first, then notifies, so the listener can read the final value through
     * getCurrentCount.
     */
    private void setCurrentCount(int count) {
        setCount(count);
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    private void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    private void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    /**
     * Empty text gives 0, and unparseable text also gives 0, which is below the default minimum.
     */
    public int getCurrentCount() {
        int count = 0;
        try {
            String countStr = countView.getText().toString();
            if (TextUtils.isEmpty(countStr)) {
                countStr = "0";
            }
            count = Integer.parseInt(countStr);
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Sets both bounds and resets the display to the new minimum, without notifying the listener.
     */
    public void initLimitQuantity(int minQuantity, int maxQuantity) {
        this.setMinQuantity(minQuantity);
        this.setMaxQuantity(maxQuantity);
        this.setCount(this.minQuantity);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_count:
                createEditDialog(String.valueOf(getCurrentCount()));
                break;
            case R.id.button_minus:
                changeCardNum(false);
                break;
            case R.id.button_plus:
                changeCardNum(true);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Clamps into [minQuantity, maxQuantity] before display, then enables each button by whether
     * one more step would stay in range. With limits 1 and 99, a count of 99 disables plus, 1
     * disables minus and 50 enables both.
     */
    public void setCount(int count) {
        if (count > maxQuantity) {
            count = maxQuantity;
        } else if (count < minQuantity) {
            count = minQuantity;
        }

        countView.setText(String.valueOf(count));

        // When both steps would leave the range, as with equal limits, this first branch applies.
        if (count + 1 > maxQuantity) {
            plusButton.setEnabled(false);
            minusButton.setEnabled(true);
        } else if (count - 1 < minQuantity) {
            plusButton.setEnabled(true);
            minusButton.setEnabled(false);
        } else {
            plusButton.setEnabled(true);
            minusButton.setEnabled(true);
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }
}
