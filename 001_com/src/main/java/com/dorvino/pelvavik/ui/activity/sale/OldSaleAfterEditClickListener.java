/*
 * Stores the activity, text view, item lists and label given at construction. On each click it
 * passes them, plus the clicked view, to the activity's static onSelectorClick, so the selector
 * logic stays in the activity.
 */
package com.dorvino.pelvavik.ui.activity.sale;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class OldSaleAfterEditClickListener implements View.OnClickListener {
    public final OldSaleAfterEditActivity activity;
    public final TextView textView;
    public final ArrayList itemList;
    public final String label;
    public final ArrayList selectedList;

    public OldSaleAfterEditClickListener(OldSaleAfterEditActivity activity, TextView textView, ArrayList itemList, String label, ArrayList selectedList) {
        this.activity = activity;
        this.textView = textView;
        this.itemList = itemList;
        this.label = label;
        this.selectedList = selectedList;
    }

    @Override
    public final void onClick(View it) {
        // The clicked view is passed last, after the five captured values, in the order
        // onSelectorClick expects.
        OldSaleAfterEditActivity.onSelectorClick(this.activity, this.textView, this.itemList, this.label, this.selectedList, it);
    }
}
