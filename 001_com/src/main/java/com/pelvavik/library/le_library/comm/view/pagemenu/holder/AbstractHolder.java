package com.pelvavik.library.le_library.comm.view.pagemenu.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One menu entry of a PageMenuLayout: finds its views once (initView), then shows an item.
 */
public abstract class AbstractHolder<T> extends RecyclerView.ViewHolder {

    public AbstractHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void initView(@NonNull View itemView);

    public abstract void bindView(@NonNull RecyclerView.ViewHolder holder, @NonNull T data, int pos);
}
