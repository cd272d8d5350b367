package com.dalsaza.libs.core.frame.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a data list: onViewCreate makes a row view for a view type,
 * onViewAttach binds the item at a position; a click on a row goes to the item click listener.
 */
public abstract class BaseRecyclerFrameAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    public interface OnRecyclerItemClickListener<T> {
        void onItemClick(View view, List<T> listData, int position);
    }

    private final Context frameContext;
    protected final LayoutInflater inflater;
    private final List<T> dataList = new ArrayList<>();
    private OnRecyclerItemClickListener<T> itemClickListener;

    public BaseRecyclerFrameAdapter(Context context) {
        this.frameContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View onViewCreate(int viewType, LayoutInflater inflater, ViewGroup parent);

    public abstract void onViewAttach(int position, T item, BaseRecyclerViewHolder holder);

    public Context getContext() {
        return frameContext;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getData() {
        return dataList;
    }

    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void addData(List<T> list) {
        if (list != null) dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void resetData(List<T> list) {
        dataList.clear();
        if (list != null) dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        resetData(null);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = onViewCreate(viewType, inflater, parent);
        return new BaseRecyclerViewHolder(view != null ? view : new View(frameContext));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseRecyclerViewHolder holder, int position) {
        onViewAttach(position, getItem(position), holder);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION && itemClickListener != null) itemClickListener.onItemClick(v, dataList, p);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
