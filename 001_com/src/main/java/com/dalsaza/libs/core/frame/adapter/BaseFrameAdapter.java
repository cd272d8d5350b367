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
    private final Context context;
    private final LayoutInflater inflater;
    private final List<T> data = new ArrayList<>();

    public BaseFrameAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent);

    public abstract void onViewAttach(int position, T item, View convertView);

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /** The adapter's own list (changes to it show after notifyDataSetChanged). */
    public List<T> getData() {
        return data;
    }

    public void addData(List<T> list) {
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void resetData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : onViewCreate(position, inflater, parent);
        onViewAttach(position, getItem(position), view);
        return view;
    }
}
