// Stand-in for AndroidPicker 1.5 (cn.qqtheme.framework.picker): a one-wheel picker over a list of strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker extends WheelPicker {
    private final List<String> items;
    private int selectedIndex;
    private NumberPicker wheel;
    private OnOptionPickListener listener;

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = items == null ? new ArrayList<String>() : items;
    }

    /** Rows shown above and below the selection; the platform wheel always shows one each way. */
    public void setOffset(int offset) {
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setTextSize(int sp) {
        setTextSizeSp(sp);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    void makeWheels(LinearLayout row) {
        wheel = wheel(row);
        if (items.isEmpty()) return;
        wheel.setDisplayedValues(items.toArray(new String[0]));
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setValue(Math.max(0, Math.min(selectedIndex, items.size() - 1)));
    }

    @Override
    void onSubmit() {
        if (listener == null || items.isEmpty()) return;
        selectedIndex = wheel.getValue();
        listener.onOptionPicked(selectedIndex, items.get(selectedIndex));
    }
}
