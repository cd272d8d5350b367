/*
 * Base for screen regions that hold a Context and a root view. The constructor calls onCreateView
 * before any subclass field initializer runs, so such initializers would overwrite what
 * onCreateView sets.
 */
package com.dorvino.pelvavik.ui.activity.order.cycle;

import android.content.Context;
import android.view.View;

/**
 * 区域基类
 */
public abstract class BaseArea {

    private Context context;
    private View rootView;

    BaseArea(Context context, View view) {
        this.context = context;
        this.rootView = view;
        onCreateView(view);
    }

    abstract void onCreateView(View view);

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }
}
