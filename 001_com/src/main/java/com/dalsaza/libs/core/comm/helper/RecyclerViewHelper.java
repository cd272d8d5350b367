package com.dalsaza.libs.core.comm.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Setting up RecyclerViews: adapter with a layout manager, grids, lists inside scroll views.
 */
public class RecyclerViewHelper {

    /** A vertical list. */
    public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        setAdapter(recyclerView, new LinearLayoutManager(recyclerView.getContext()), adapter);
    }

    public static void setAdapter(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public static GridLayoutManager createGridLayoutManager(Context context, int spanCount) {
        return new GridLayoutManager(context, spanCount);
    }

    /** Lets the lists scroll with the scroll view around them instead of by themselves. */
    public static void fixInScroll(RecyclerView... recyclerViews) {
        for (RecyclerView rv : recyclerViews) {
            if (rv == null) continue;
            rv.setNestedScrollingEnabled(false);
            rv.setHasFixedSize(false);
        }
    }
}
