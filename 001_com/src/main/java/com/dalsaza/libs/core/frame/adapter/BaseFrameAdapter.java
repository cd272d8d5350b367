package com.dalsaza.libs.core.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list: onViewCreate makes a row view (when there is none to reuse),
 * onViewAttach binds the row's item to it.
 */
public abstract class BaseFrameAdapter<T> extends BaseAdapter {
    private final Context frameContext;
    private final LayoutInflater frameInflater;
    private final List<T> dataList = new ArrayList<>();

    public BaseFrameAdapter(Context context) {
        this.frameContext = context;
        this.frameInflater = LayoutInflater.from(context);
    }

    public abstract View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent);

    public abstract void onViewAttach(int position, T item, View convertView);

    public Context getContext() {
        return frameContext;
    }

    public LayoutInflater getInflater() {
        return frameInflater;
    }

    /** The adapter's own list (changes to it show after notifyDataSetChanged). */
    public List<T> getData() {
        return dataList;
    }

    public void addData(List<T> list) {
        if (list != null) dataList.addAll(list);
        notifyDataSetChanged();
    }

    /** The rows become a copy of list, which may be getData() itself. */
    public void resetData(List<T> list) {
        List<T> rows = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        dataList.clear();
        dataList.addAll(rows);
        notifyDataSetChanged();
    }

    /** Empties the list; clearAdapter is the same under the other name callers use. */
    public void clearData() {
        resetData(null);
    }

    public void clearAdapter() {
        clearData();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : onViewCreate(position, frameInflater, parent);
        onViewAttach(position, getItem(position), view);
        return view;
    }
}
