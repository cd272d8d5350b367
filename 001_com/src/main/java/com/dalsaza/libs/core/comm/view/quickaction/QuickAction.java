package com.dalsaza.libs.core.comm.view.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu of ActionItems under an anchor view; tapping an item reports its action id and
 * closes the menu.
 */
public class QuickAction {

    public interface OnClickQuickActionListener {
        void onClickQuickAction(int actionId);
    }

    private final Context context;
    private final List<ActionItem> items = new ArrayList<>();
    private OnClickQuickActionListener listener;
    private PopupWindow popupWindow;

    public QuickAction(Context context) {
        this.context = context;
    }

    public void addQuickActionItem(ActionItem item) {
        items.add(item);
    }

    public void setOnClickQuickActionListener(OnClickQuickActionListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (final ActionItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad * 2, pad);
            row.setCompoundDrawablePadding(pad);
            if (item.iconRes != 0) row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) popupWindow.dismiss();
                    if (listener != null) listener.onClickQuickAction(item.getActionId());
                }
            });
            list.addView(row);
        }
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
