/*
 * Base for holders that first bind row views, then fill them with data.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.view.View;

public abstract  class BaseHolder<T>
{
    public abstract void bindViews(View convertView);
    public abstract void bindData(T data,int position);
}
