/*
 * A group adapter that is also the RecyclerView adapter for its own items. Each attach inflates
 * nothing new. It finds the group's RecyclerView and gives it a fresh layout manager from the
 * subclass, sets this object as its adapter, and replaces the data with the items that getList
 * extracts from the group model. Context comes from the constructor, not from onModelCreate.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;

import java.util.List;

/**
 * @ClassName GroupRecyclerModelAdapter
 * @Des 使用RecyclerView展示的分组模块适配器
 */
public abstract class GroupRecyclerModelAdapter<T , K> extends BaseRecyclerFrameAdapter<T> implements GroupModelAdapter<K> {

    public GroupRecyclerModelAdapter(Context context) {
        super(context);
    }

    /**
     * This is left empty because the context was already given to the constructor.
     */
    @Override
    public void onModelCreate(Context context) {

    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.adapter_model_recycler_group,null) ;
        return convertView;
    }

    @Override
    public void onGroupViewAttach(int position, K item, View convertView) {
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_recycler_view) ;
        // A new manager is made on every attach, because a RecyclerView layout manager cannot be
        // attached to two RecyclerViews at once.
        recyclerView.setLayoutManager(generateLayoutManager());
        // This same instance becomes the adapter of every group view it binds. Its data therefore
        // always reflects the most recently attached model.
        recyclerView.setAdapter(this);
        resetData(getList(item));
    }

    protected abstract RecyclerView.LayoutManager generateLayoutManager();
    protected abstract List<T> getList(K item) ;
}
