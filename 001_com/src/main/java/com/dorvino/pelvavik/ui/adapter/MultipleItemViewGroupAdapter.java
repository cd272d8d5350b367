/*
 * Fills a container inside a view supplied by the subclass with one inflated view per non-null
 * list item, and binds each one through fillData. If inflateRootLayout returns null the build
 * stops. Otherwise the container found in that root is emptied and refilled, so calling it again
 * replaces the previous rows. There is no empty-list handling or visibility change: an empty list
 * just leaves the container empty.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多布局绑定适配器类
 *
 * @param <T>
 */
public abstract class MultipleItemViewGroupAdapter<T> {

    private Context context;

    public MultipleItemViewGroupAdapter(Context context) {
        this.context = context;
    }

    public void buildLayout(List<T> itemList) {
        View root = inflateRootLayout();
        // A null root ends the build before the container is touched.
        if (root == null) {
            return;
        }

        // 找到布局父容器
        ViewGroup container = ((ViewGroup) root.findViewById(inflateLayout()));
        // Existing children are removed so repeated builds do not accumulate rows.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        final LayoutInflater inflater = LayoutInflater.from(context);
        // itemList must not be null, because its size is read without a check.
        for (int i = 0, len = itemList.size(); i < len; i++) {
            T item = itemList.get(i);
            if (item == null) {
                continue;
            }

            final View itemView = inflater.inflate(inflateItem(), null);
            // 执行子类绑定操作
            fillData(itemView, item);
            container.addView(itemView);
        }
    }

    /**
     * Returns the view that holds the container, or null to skip the build.
     */
    public abstract View inflateRootLayout();
    public abstract int inflateLayout();
    public abstract int inflateItem();

    /**
     * 绑定视图
     *
     * @param view
     * @param item
     */
    public abstract void fillData(View view, T item);

}
