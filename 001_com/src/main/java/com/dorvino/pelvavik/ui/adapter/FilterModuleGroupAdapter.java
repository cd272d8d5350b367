/*
 * Returns, for each item in a grouped paging list of FilterModuleVo, the row type held in its
 * viewType field; the base group adapter uses that string to choose how each row is drawn.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;

import com.dorvino.pelvavik.model.FilterModuleVo;
import com.dalsaza.libs.core.frame.adapter.group.BaseGroupPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;

import java.util.List;

public class FilterModuleGroupAdapter extends BaseGroupPagingAdapter<FilterModuleVo> {
    public FilterModuleGroupAdapter(Context context, List<GroupModelAdapter<FilterModuleVo>> datas) {
        super(context, datas);
    }

    @Override
    public String getTypeByPosition(List<FilterModuleVo> items, int position) {
        // The position must be a valid index into items.
        return items.get(position).viewType;
    }
}
