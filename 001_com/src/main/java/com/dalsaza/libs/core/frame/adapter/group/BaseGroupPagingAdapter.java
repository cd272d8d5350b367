package com.dalsaza.libs.core.frame.adapter.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A paging list of mixed rows: getTypeByPosition names the model ID of each row, and the
 * GroupModelAdapter registered under that ID makes and binds it. Rows of unknown IDs show empty.
 */
public abstract class BaseGroupPagingAdapter<T> extends BasePagingFrameAdapter<T> {

    /** A registered row kind and its view type. */
    public static class Holder {
        public GroupModelAdapter<?> groupModelAdapter;
        public int viewType;
    }

    public final Map<String, Holder> mModelMap = new HashMap<>();
    private final List<String> modelIds = new ArrayList<>();

    public BaseGroupPagingAdapter(Context context, List<? extends GroupModelAdapter<T>> adapters) {
        super(context);
        if (adapters == null) return;
        GroupModelHandler.AdapterHandler handler = new GroupModelHandler.AdapterHandler() {
            @Override
            public void adapterNotifyDataSetChanged() {
                notifyDataSetChanged();
            }
        };
        for (GroupModelAdapter<T> adapter : adapters) {
            String id = adapter.getGroupModelID();
            if (mModelMap.containsKey(id)) continue;
            Holder holder = new Holder();
            holder.groupModelAdapter = adapter;
            holder.viewType = modelIds.size() + 2;
            mModelMap.put(id, holder);
            modelIds.add(id);
            adapter.onModelCreate(context);
            if (adapter instanceof GroupModelHandler) ((GroupModelHandler) adapter).onAdapterHandlerCallback(handler);
        }
    }

    /** The model ID of the row at position. */
    public abstract String getTypeByPosition(List<T> data, int position);

    /** The model ID of a view type from getItemViewType (null for the loading row / unknown rows). */
    public String getModelIDByType(int viewType) {
        int index = viewType - 2;
        return index >= 0 && index < modelIds.size() ? modelIds.get(index) : null;
    }

    @SuppressWarnings("unchecked")
    private GroupModelAdapter<T> modelAt(int position) {
        if (position < 0 || position >= getData().size()) return null;
        Holder holder = mModelMap.get(getTypeByPosition(getData(), position));
        return holder == null ? null : (GroupModelAdapter<T>) holder.groupModelAdapter;
    }

    @Override
    public int getViewTypeCount() {
        return modelIds.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getData().size()) return super.getItemViewType(position);
        Holder holder = mModelMap.get(getTypeByPosition(getData(), position));
        return holder == null ? modelIds.size() + 2 : holder.viewType;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        GroupModelAdapter<T> model = modelAt(position);
        View view = model == null ? null : model.getGroupViewCreate(position, inflater, parent);
        return view != null ? view : new View(getContext());
    }

    @Override
    public void onViewAttach(int position, T item, View convertView) {
        GroupModelAdapter<T> model = modelAt(position);
        if (model != null) model.onGroupViewAttach(position, item, convertView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void notifyDataSetChanged() {
        for (Holder holder : mModelMap.values()) {
            if (holder.groupModelAdapter instanceof GroupModelAdapterExt) {
                ((GroupModelAdapterExt<T>) holder.groupModelAdapter).onData(getData());
            }
        }
        super.notifyDataSetChanged();
    }
}
