/*
 * Binds the cycle-purchase child orders to a GridView. The root view passed to the constructor
 * must be a GridView, because onCreateView casts it and installs a CycleChildOrderAdapter on it.
 * initData then replaces the adapter's list. Each grid cell inflates adapter_cycle_child_order and
 * looks up its status image, date and weekday views.
 */
package com.dorvino.pelvavik.ui.activity.order.cycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ChildCycleOrderVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;

import java.util.List;

/**
 * 周期购子订单区域
 */
public class CycleChildOrderArea extends BaseArea {

    private CycleChildOrderAdapter mAdapter;


    CycleChildOrderArea(Context context, View view) {
        super(context, view);
    }

    /**
     * Relies on onCreateView having already run from the BaseArea constructor, since that is where
     * mAdapter is created.
     */
    public void initData(List<ChildCycleOrderVo> data) {
        mAdapter.resetData(data);
    }

    @Override
    void onCreateView(View view) {
        // This cast throws ClassCastException if the caller passes any other view type.
        GridView gridView = (GridView) view;
        mAdapter = new CycleChildOrderAdapter(getContext());
        gridView.setAdapter(mAdapter);
    }

    class CycleChildOrderAdapter extends BaseFrameAdapter<ChildCycleOrderVo> {

        public CycleChildOrderAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.adapter_cycle_child_order, parent, false);
            return view;
        }

        @Override
        public void onViewAttach(int position, @NonNull ChildCycleOrderVo vo, View view) {
            ImageView imageView_cycle_status = ViewHolder.get(view, R.id.imageView_cycle_status);
            TextView textView_cycle_date = ViewHolder.get(view, R.id.textView_cycle_date);
            TextView textView_cycle_weekday = ViewHolder.get(view, R.id.textView_cycle_weekday);
        }
    }
}
