package com.dalsaza.libs.core.comm.view.quickaction;

import android.content.Context;

/**
 * One entry of a QuickAction menu: title, icon and the id reported when it is tapped.
 */
public class ActionItem {
    public final Context context;
    public final String title;
    public final int iconRes;
    private int actionId;

    public ActionItem(Context context, String title, int actionId, int iconRes) {
        this.context = context;
        this.title = title;
        this.actionId = actionId;
        this.iconRes = iconRes;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }
}
