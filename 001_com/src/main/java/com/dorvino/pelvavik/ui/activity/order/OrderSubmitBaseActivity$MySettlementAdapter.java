/*
 * List adapter for the settlement rows on the order page. Each RefreshOrderInfo.KeyValue becomes
 * one row showing its name and value in two text views. initData clears the adapter and adds the
 * reply's consumption_descs each time a refresh returns them, then invalidates the list so it
 * redraws.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dodola.rocoo.Hack;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;

public class OrderSubmitBaseActivity$MySettlementAdapter extends BaseFrameAdapter<RefreshOrderInfo.KeyValue> {

    public Context context;
    final OrderSubmitBaseActivity activity;

    public OrderSubmitBaseActivity$MySettlementAdapter(OrderSubmitBaseActivity orderSubmitBaseActivity, Context context) {
        super(context);
        this.activity = orderSubmitBaseActivity;
        this.context = context;
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onViewCreate(int position, LayoutInflater layoutInflater, ViewGroup parent) {
        // The parent supplies layout params, but attachToRoot must stay false: a ListView parent
        // rejects addView.
        return layoutInflater.inflate(R.layout.view_settlement_item_layout, parent, false);
    }

    @Override
    public void onViewAttach(int position, RefreshOrderInfo.KeyValue item, View view) {
        // Both texts come straight from the server KeyValue, with no formatting or currency sign
        // added here.
        TextView payTextView = (TextView) ViewHolder.get(view, R.id.settlename_item_name_textView);
        TextView totalMoneyTextView = (TextView) ViewHolder.get(view, R.id.settlement_item_money_textView);
        payTextView.setText(item.name);
        totalMoneyTextView.setText(item.value);
    }
}
