package com.dalsaza.libs.core.frame.adapter.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One kind of row of a grouped list (BaseGroupPagingAdapter): it is chosen by its model ID, makes
 * and binds the rows of its kind.
 */
public interface GroupModelAdapter<T> {

    String getGroupModelID();

    /** Called once when the grouped adapter is built. */
    void onModelCreate(Context context);

    View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent);

    void onGroupViewAttach(int position, T item, View convertView);
}
