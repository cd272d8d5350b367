/*
 * Fills a container inside an Activity's layout with one inflated view per list item. The subclass
 * supplies three layout ids and binds each item view in fillData. A null or empty list hides the
 * root view and stops there. Otherwise the root is shown, the container is emptied and then
 * refilled, so repeated calls replace the views rather than adding to them. Null entries are
 * skipped.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多布局绑定适配器类
 *
 * @param <T>
 */
public abstract class MultipleItemAdapter<T> {

    private Activity context;

    public MultipleItemAdapter(Activity context) {
        this.context = context;
    }

    public void buildLayout(List<T> itemList) {
        // The root is looked up by id in the Activity on every build, so inflateRoot must name a
        // view in the current content view.
        View root = context.findViewById(inflateRoot());
        if (itemList == null || itemList.size() < 1) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);

        // 找到布局父容器
        ViewGroup container = ((ViewGroup) context.findViewById(inflateLayout()));
        // Old children are removed first so a second build does not stack new rows below the
        // earlier ones.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        final LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0, len = itemList.size(); i < len; i++) {
            T item = itemList.get(i);
            // A null entry produces no view, so the number of views can be lower than the list
            // size.
            if (item == null) {
                continue;
            }

            // Each row is inflated with a null parent, so the item layout's root layout parameters
            // are not applied before addView.
            final View itemView = inflater.inflate(inflateItem(), null);
            // 执行子类绑定操作
            fillData(itemView, item);
            container.addView(itemView);
        }
    }

    /**
     * Gives the id of the view that is hidden when there is nothing to show.
     */
    public abstract int inflateRoot();
    /**
     * Gives the id of the view that receives the rows, and it must be a ViewGroup.
     */
    public abstract int inflateLayout();
    /**
     * Gives the layout resource inflated once for each non-null item.
     */
    public abstract int inflateItem();

    /**
     * 绑定视图
     *
     * @param view
     * @param item
     */
    public abstract void fillData(View view, T item);

}
