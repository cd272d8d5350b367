/*
 * Shows the pick-up store block of an order form and lets the user change the store. newInstance
 * puts a store into the arguments. onLazyCreate creates the view holder, registers for
 * EVENT_ORDER_SELECT_SHOP, sets placeholder texts in initView and then fills them from that store
 * in onInitView. Tapping the row opens the store picker, and the chosen store comes back as a bus
 * event that is shown the same way.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.order.OrderSelectStoreActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderStoreSelfFragment extends BaseFragment implements View.OnClickListener, BusEventObserver {

    /**
     * Stays -1 and null unless a caller passes other values to onInitView; onLazyCreate and
     * onBusEvent pass these fields back unchanged.
     */
    public int region_id = -1;
    public String region_name;

    public static OrderStoreSelfFragment newInstance(GetOrderShopsResponse.OrderStoreVo info) {
        Bundle args = new Bundle();
        args.putSerializable("address_info", info);
        OrderStoreSelfFragment adFragment = new OrderStoreSelfFragment();
        adFragment.setArguments(args);
        return adFragment;
    }

    /**
     * Created in onLazyCreate; initView must fill it before onInitView or onBusEvent use its
     * fields.
     */
    public MyViewHolder myViewHolder;

    public void initView() {
        myViewHolder.tv_receiver_info = (TextView) findViewById(R.id.ordsub_tv_receiver_info);
        myViewHolder.tv_receiver_info.setText("从哪个门店提货");

        myViewHolder.tv_address_info = (TextView) findViewById(R.id.ordsub_tv_address_info);
        myViewHolder.tv_address_info.setText("选择门店");

        myViewHolder.tv_receiver_time = (TextView) findViewById(R.id.ordsub_tv_receiver_time);
        myViewHolder.iv_location = (ImageView) findViewById(R.id.ordsub_iv_location);
        myViewHolder.iv_location.setImageResource(R.drawable.order_store);
        myViewHolder.tv_receiver_time.setText("请在下单后7天内到门店提货");

        myViewHolder.iv_arrow = (ImageView) findViewById(R.id.imageview_receive_info_arrow);
        // The arrow is hidden, and the whole receiver row is the click target.
        myViewHolder.iv_arrow.setVisibility(View.GONE);
        findViewById(R.id.ordsub_rl_receiver_info).setOnClickListener(this);
    }

    @Override
    public void onBusEvent(String id, Object event) {
        if (id.equals("EVENT_ORDER_SELECT_SHOP")) {
            // The event data must be an OrderStoreVo; the location icon is hidden and the store is
            // shown with the current region kept.
            GetOrderShopsResponse.OrderStoreVo data = (GetOrderShopsResponse.OrderStoreVo) event;
            myViewHolder.iv_location.setVisibility(View.GONE);
            onInitView(data, region_id, region_name);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ordsub_rl_receiver_info) {
            // Opens the picker once, with the current region.
            OrderSelectStoreActivity.invokeActivity(getActivity(), region_name, region_id);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onLazyCreate so the destroyed fragment gets no more
        // store events.
        BusManager.getInstance().unRegister("EVENT_ORDER_SELECT_SHOP", this);
    }

    public void onInitView(GetOrderShopsResponse.OrderStoreVo address_info, int region_id, String region_name) {
        this.region_id = region_id;
        this.region_name = region_name;

        // A null store leaves the placeholders from initView; otherwise the first line shows the
        // name and phone, separated by two spaces, in the primary text colour, and the second line
        // shows the address.
        if (address_info != null) {
            myViewHolder.tv_receiver_info.setTextColor(getResources().getColor(R.color.le_color_text_primary));
            myViewHolder.tv_receiver_info.setText(address_info.shop_name + "  " + address_info.phone);
            myViewHolder.tv_address_info.setText(address_info.shop_address);
        }
    }

    @Override
    protected void onLazyCreate(View savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        navigationController.hideNavigation(false);
        myViewHolder = new MyViewHolder();
        BusManager.getInstance().register("EVENT_ORDER_SELECT_SHOP", this);
        initView();
        // A missing address_info reads as null here, so the placeholders stay.
        onInitView((GetOrderShopsResponse.OrderStoreVo) getArguments().getSerializable("address_info"), region_id, region_name);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.ordsub_address_layout;
    }

    public class MyViewHolder {
        public TextView tv_receiver_info;
        public TextView tv_address_info;
        public TextView tv_receiver_time;
        public ImageView iv_location;
        public ImageView iv_arrow;
    }
}
