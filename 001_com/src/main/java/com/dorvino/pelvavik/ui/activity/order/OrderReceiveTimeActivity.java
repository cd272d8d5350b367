/*
 * Lets the user pick a receive time from serialized KeyValue items in the "receive_time" extra,
 * with the current choice passed in "choose_value". initData must run before initView, because the
 * adapter is filled from mData. Tapping a row posts that KeyValue on the bus as
 * event_submit_order_receive_time and closes the screen. The caller therefore gets the choice
 * through its event subscription, not through an activity result.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 选择收货时间，选中项通过事件发回
 */
public class OrderReceiveTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_receiver_time;
    }

    /**
     * Name of the current choice; a row is drawn as selected when its name equals this value.
     */
    public String chooseValue;
    public List<RefreshOrderInfo.KeyValue> mData;
    public ListView listViewReceiveTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("收货时间");
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        chooseValue = intent.getStringExtra("choose_value");
        mData = (List<RefreshOrderInfo.KeyValue>) intent.getSerializableExtra("receive_time");
    }

    private void initView() {
        listViewReceiveTime = (ListView) findViewById(R.id.listview_receive_time);
        MyReceiveTimeAdapter adapter = new MyReceiveTimeAdapter(this);
        adapter.addData(mData);
        listViewReceiveTime.setAdapter(adapter);

        listViewReceiveTime.setOnItemClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The exact object at the tapped position is posted before finish, so subscribers receive
        // the same item that was passed in the list.
        BusManager.getInstance().postEvent("event_submit_order_receive_time", mData.get(position));
        finish();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Adapter over the KeyValue list; it reads chooseValue from the enclosing activity when
     * binding each row.
     */
    public class MyReceiveTimeAdapter extends BaseFrameAdapter<RefreshOrderInfo.KeyValue> {

        private Context context;

        @Override
        public View onViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.adapter_receive_time_item, viewGroup, false);
        }

        @Override
        public void onViewAttach(int i, RefreshOrderInfo.KeyValue keyValue, View view) {
            ImageView checkImageView = ViewHolder.get(view, R.id.imageView_receiver_time);
            TextView timeName = ViewHolder.get(view, R.id.textview_receiver_time_name);

            // Both colour and check visibility are set in each branch because ListView reuses row
            // views, and a reused row must lose any earlier selected look. A row is marked only on
            // an exact, case-sensitive name match.
            if (chooseValue.equals(keyValue.name)) {
                timeName.setTextColor(getResources().getColor(R.color.le_color_text_description));
                checkImageView.setVisibility(View.VISIBLE);
            } else {
                timeName.setTextColor(getResources().getColor(R.color.le_color_text_primary));
                checkImageView.setVisibility(View.GONE);
            }

            timeName.setText(keyValue.name);
        }

        public MyReceiveTimeAdapter(Context context) {
            super(context);
            this.context = context;
        }
    }
}
