package com.pelvavik.library.le_library.comm.view.pagemenu.holder;

import android.view.View;

/**
 * Names the layout of a menu entry and makes the holder for an inflated entry.
 */
public interface PageMenuViewHolderCreator<T> {

    int getLayoutId();

    AbstractHolder<T> createHolder(View itemView);
}
