package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of one type: a row is the subclass's layout (or its own view), bound by a
 * BaseHolder kept as the row's tag.
 */
public abstract class BaseSimpleAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list = new ArrayList<>();

    public BaseSimpleAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutResource();

    protected abstract View getCustomerView();

    protected abstract BaseHolder<T> getHolder();

    public void add(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            convertView = getCustomerView();
            if (convertView == null) convertView = LayoutInflater.from(context).inflate(getLayoutResource(), parent, false);
            holder = getHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.bindData(list.get(position), position);
        return convertView;
    }
}
