// Stand-in for AndroidPicker 1.5 (cn.qqtheme.framework.picker): the shared bottom sheet of the pickers - a bar with cancel/submit over the
// platform NumberPicker wheels the subclass adds; submit hands the picked values to the subclass.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class WheelPicker {
    protected final Activity activity;
    private Dialog dialog;
    private int cancelColor = Color.BLACK, submitColor = Color.BLACK, textColor = Color.BLACK, topLineColor = 0xffdddddd;
    private float textSize = 16;

    WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** The wheels, added to the row under the bar. */
    abstract void makeWheels(LinearLayout row);

    /** Reads the wheels and tells the app's listener. */
    abstract void onSubmit();

    public void setCancelTextColor(int color) {
        cancelColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitColor = color;
    }

    /** The platform wheel draws its own dividers; their colour stays the platform's. */
    public void setDividerColor(int color) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /** The platform wheel has no shadow. */
    public void setShadowVisible(boolean visible) {
    }

    void setTextSizeSp(float sp) {
        textSize = sp;
    }

    NumberPicker wheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTextColor(textColor);
        wheel.setTextSize(textSize * activity.getResources().getDisplayMetrics().scaledDensity);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private TextView button(String text, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(15);
        int pad = (int) (15 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad * 2 / 3, pad, pad * 2 / 3);
        return button;
    }

    public void show() {
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button("取消", cancelColor);
        TextView submit = button("确定", submitColor);
        View gap = new View(activity);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        sheet.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        sheet.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        makeWheels(row);
        sheet.addView(row);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
