/*
 * Shows and edits the delivery part of an order submission: the chosen receive time and the
 * receiving address. newInstance packs the time options and the address into arguments.
 * onLazyCreate reads them, takes the first option as the default and binds the views. Taps on the
 * two rows open the time picker or an address screen, and their answers come back as bus events
 * that update the stored choice and the text. Bus registration happens when the views are bound
 * and is undone in onDestroy.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.AddressInfo;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.ui.activity.address.AddressManageActivity;
import com.dorvino.pelvavik.ui.activity.address.AddressNewActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderReceiveTimeActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.renrovel.apptrack.AppTrackHelper;

import java.io.Serializable;
import java.util.List;

public class OrderExpressFragment extends BaseFragment implements View.OnClickListener, BusEventObserver {
    /**
     * Delivery time options from the arguments; the first entry is the default choice, and the
     * whole list is passed on to the time picker.
     */
    public List<RefreshOrderInfo.KeyValue> mShipTimes;
    public AddressInfo addressInfo;
    /**
     * Name of the currently chosen time option, shown in the time row and sent to the picker so it
     * can mark the current choice.
     */
    private String chooseValue = "";
    public ViewHolder viewHolder;

    @Override
    protected int onLayoutInflate() {
        return R.layout.ordsub_address_layout;
    }

    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);
        navigationController.hideNavigation(false);
        // The holder must exist and the arguments must be read before initView, which fills the
        // holder and writes chooseValue into the time row.
        viewHolder = new ViewHolder();
        initShipTime();
        initView();
    }

    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
    }

    public void initShipTime() {
        // Arguments are only set through newInstance, and the ship time list must hold at least
        // one entry, since get(0) throws on an empty list.
        mShipTimes = (List<RefreshOrderInfo.KeyValue>) getArguments().getSerializable("ship_time");
        addressInfo = (AddressInfo) getArguments().getSerializable("address_info");
        chooseValue = mShipTimes.get(0).name;
    }

    public static OrderExpressFragment newInstance(List<RefreshOrderInfo.KeyValue> shipTimes, AddressInfo addressInfo) {
        Bundle bundle = new Bundle();
        // The cast needs a list implementation that is Serializable, such as ArrayList; any other
        // list throws ClassCastException here.
        bundle.putSerializable("ship_time", (Serializable) shipTimes);
        bundle.putSerializable("address_info", addressInfo);
        OrderExpressFragment fragment = new OrderExpressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public void initView() {
        viewHolder.ordsub_rl_receiver_time = (RelativeLayout) findViewById(R.id.ordsub_rl_receiver_time);
        viewHolder.ordsub_rl_receiver_info = (RelativeLayout) findViewById(R.id.ordsub_rl_receiver_info);
        viewHolder.address_name = (TextView) findViewById(R.id.ordsub_tv_receiver_info);
        viewHolder.address_info = (TextView) findViewById(R.id.ordsub_tv_address_info);
        viewHolder.locationImageView = (ImageView) findViewById(R.id.ordsub_iv_location);
        viewHolder.ordsub_tv_receiver_time = (TextView) findViewById(R.id.ordsub_tv_receiver_time);
        viewHolder.ordsub_tv_receiver_time.setText(chooseValue);
        viewHolder.ordsub_rl_receiver_time.setOnClickListener(this);
        viewHolder.ordsub_rl_receiver_info.setOnClickListener(this);

        // Each registration here is matched by an unRegister in onDestroy, so events stop reaching
        // this fragment once it is destroyed.
        BusManager.getInstance().register("event_submit_order_receive_time", this);
        BusManager.getInstance().register("EVENT_ADD_LATEST_ADDRESS", this);

        // The address is only drawn when its id, province and name are all set; otherwise the
        // layout's default texts stay.
        if (addressInfo.getAddressId()!=null&&addressInfo.getProvince()!=null&&addressInfo.getName()!=null){
            initAddress(addressInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ordsub_rl_receiver_info://请求结算地址
                // With a known address id the manage screen opens on that id; without one the user
                // is sent to create a new address.
                if(addressInfo.getAddressId()!=null){
                    AddressManageActivity.instance(getActivity(),true,addressInfo.getAddressId());
                }else {
                    AddressNewActivity.instance(getActivity(),"order");
                }

                break;
            case R.id.ordsub_rl_receiver_time://请求结算收货时间
                AppTrackHelper.get().countClick(getActivity(), "提交订单", "配送时效");
                Intent intent = new Intent();
                // The picker receives the current choice and the full option list, and its pick
                // returns through the receive time bus event.
                intent.putExtra("choose_value", chooseValue);
                intent.putExtra("receive_time", (Serializable)mShipTimes);
                pushActivity(OrderReceiveTimeActivity.class, intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unRegister("event_submit_order_receive_time", this);
        BusManager.getInstance().unRegister("EVENT_ADD_LATEST_ADDRESS", this);
    }

    @Override
    public void onBusEvent(String eventName, Object arg) {
        if (eventName == "event_submit_order_receive_time") {
            // The receive time event carries the picked KeyValue; its name replaces both the
            // stored choice and the row text.
            RefreshOrderInfo.KeyValue keyValue = (RefreshOrderInfo.KeyValue) arg;
            chooseValue = keyValue.name;
            viewHolder.ordsub_tv_receiver_time.setText(chooseValue);

        } else if (eventName == "EVENT_ADD_LATEST_ADDRESS") {
            // The address event carries an AddressInfo that replaces the stored one, so later taps
            // on the address row use its id.
            addressInfo = (AddressInfo) arg;
            initAddress(addressInfo);
        }
    }

    /**
     * An address without an id shows the location icon and prompt texts. An address with an id
     * shows name and mobile on one line and the location on the next: province, city and area are
     * separated by spaces, and the detail follows the area with no space. The filled branch only
     * writes text while the fragment is attached, since getResources needs a host.
     */
    public void initAddress(AddressInfo addressInfo){
        if (addressInfo.getAddressId() == null) {
            viewHolder.locationImageView.setVisibility(View.VISIBLE);
            viewHolder.address_name.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));
            viewHolder.address_name.setText("您的货不知道给您送到哪");
            viewHolder.address_info.setText("添加收货地址");
        } else {
            viewHolder.locationImageView.setVisibility(View.GONE);
            if(isAdded()){
                viewHolder.address_name.setTextColor(getResources().getColor(R.color.le_color_text_primary));
                viewHolder.address_name.setText(addressInfo.getName() + "   " + addressInfo.getMobile());
                viewHolder.address_info.setText(addressInfo.getProvince() + " " + addressInfo.getCity() + " " + addressInfo.getArea() + addressInfo.getDetail());
            }
        }
    }


    /**
     * Caches the views found once in initView, so the event handlers can update them without
     * looking them up again.
     */
    public class ViewHolder {
        RelativeLayout ordsub_rl_receiver_time;
        RelativeLayout ordsub_rl_receiver_info;
        TextView address_name;
        TextView address_info;
        TextView ordsub_tv_receiver_time;
        ImageView locationImageView;
    }

}
