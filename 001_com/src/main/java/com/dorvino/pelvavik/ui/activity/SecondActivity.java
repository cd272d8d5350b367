/*
 * Demo screen that wires a bus observer, reads two intent extras and drives a list adapter whose
 * items arrive after 2-second delays. It registers for the "change title" event in onCreate,
 * immediately posts a random value to it, and unregisters in onDestroy, so the observer lives only
 * as long as the activity. AutoHelper.autoProgress is given the adapter and a click listener that
 * schedules ten more items each time it fires.
 */
package com.dorvino.pelvavik.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.AutoHelper;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SecondActivity extends BaseActivity implements BusEventObserver {
    @Override
    public void onBusEvent(String eventName, Object params) {
        Log.v("log", "activity 2 recever:"+params);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_sectionview_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("自动化进度条demo");

        // 注册bus
        BusManager.getInstance().register("change title", this);
        // Registration comes first so this activity is already an observer when the event is
        // posted; nextInt(100) gives a value from 0 to 99.
        BusManager.getInstance().postEvent("change title", new Random().nextInt(100) );
        
        // 接受intent
        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra, which the log lines then print as
        // "null".
        String key = intent.getStringExtra("key");
        String value = intent.getStringExtra("value");
        LogUtils.v("secondActivity", "key:"+key);
        LogUtils.v("secondActivity", "value:"+value);

        final DataAdapter adapter = new DataAdapter(this);
        List<String> list = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            list.add("内容 :"+i);
        }

        ViewHelper.get(this).id(R.id.listview_sectionview)
                .adapter(adapter);

        // 模拟网络请求
        Handler handler = new Handler();
        // After 2000 ms an empty list is appended to the adapter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> newList = new ArrayList<>();
                adapter.addData(newList);
            }
        }, 2000);

        AutoHelper.autoProgress(this, adapter, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each click schedules, 2000 ms later, a batch of ten items labelled 0 to 9, so
                // repeated clicks append repeated batches; the click is then reported to Sensors
                // Data.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> newList = new ArrayList<>();
                        for (int i = 0; i < 10; i++) {
                            newList.add("内容 :"+i);
                        }
                        adapter.addData(newList);
                    }
                }, 2000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

   /**
    * Adapter for the list view: each row is a bare TextView created from the adapter's context.
    */
   private class DataAdapter extends BaseFrameAdapter<String> {

       public DataAdapter(Context context) {
           super(context);
       }

       @Override
       public View onViewCreate(int viewType, LayoutInflater inflater, ViewGroup parent) {
           return new TextView(getContext());
       }

       @Override
       public void onViewAttach(int viewType, String o, View v) {
            ((TextView)v).setText(getItem(viewType));
       }
   }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, using the same event name, so this activity
        // stops being an observer of that event once destroyed.
        BusManager.getInstance().unRegister("change title", this);
    }
}
