/*
 * Shows the order's price breakdown lines in a list view. initView must run before initSettlement,
 * because it wraps the given view as a ListView and creates the adapter that initSettlement
 * refills.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.ui.adapter.OrderSubmitSettlementAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**提交订单结算
 */
public class SubmitOrderSettlement {
    private ListView settlementItemListView;
    private OrderSubmitSettlementAdapter settlementAdapter;
    private List settleList;
    private Context context;

    /**
     * The list is made visible even when consumption_descs is null, and in that case the adapter
     * keeps whatever rows it held before.
     */
    public void initSettlement(RefreshOrderInfo refreshOrderInfo){
        settlementItemListView.setVisibility(View.VISIBLE);
        RefreshOrderInfo.KeyValue[] consumptionDescs = refreshOrderInfo.consumption_descs;
        if (consumptionDescs != null) {
            // Arrays.asList gives a fixed-size list backed by the response array.
            settleList = Arrays.asList(consumptionDescs);
            // Clearing first means each call replaces the rows rather than appending to them.
            settlementAdapter.clearAdapter();
            settlementAdapter.addData(settleList);
            settlementAdapter.setFreightList(refreshOrderInfo.freight_list);
            settlementAdapter.notifyDataSetInvalidated();
        }
    }

    public void initView(View v) {
        settleList = new ArrayList();
        // The passed view is cast directly, so it must be a ListView.
        settlementItemListView = (ListView)v;
        settlementAdapter = new OrderSubmitSettlementAdapter(context);
        settlementItemListView.setAdapter(settlementAdapter);
        settlementItemListView.setFocusable(false);
    }

    public SubmitOrderSettlement(Context context) {
        this.context = context;
    }
}
