package com.dalsaza.libs.core.frame.adapter.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a data list: onViewCreate makes a row view for a view type,
 * onViewAttach binds the item at a position; a click on a row goes to the item click listener.
 * Header views come before the data and the empty view stands in for no data, each a full-width row;
 * the horizontal/vertical spacing is the gap between data cells, as in a GridView.
 */
public abstract class BaseRecyclerFrameAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    public interface OnRecyclerItemClickListener<T> {
        void onItemClick(View view, List<T> listData, int position);
    }

    private final Context frameContext;
    protected final LayoutInflater inflater;
    private final List<T> dataList = new ArrayList<>();
    private OnRecyclerItemClickListener<T> itemClickListener;
    public static final int TYPE_HEADER = 0x7fff00;
    public static final int TYPE_EMPTY = 0x7ffff1;
    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;
    private int horizontalSpacing;
    private int verticalSpacing;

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

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    /** The empty view shows while there is no data (subclasses may add conditions). */
    protected boolean isShowEmptyView() {
        return emptyView != null && dataList.isEmpty();
    }

    public void setHorizontalSpacing(float px) {
        horizontalSpacing = (int) px;
    }

    public void setHorizontalSpacing(int px) {
        horizontalSpacing = px;
    }

    public void setVerticalSpacing(float px) {
        verticalSpacing = (int) px;
    }

    public void setVerticalSpacing(int px) {
        verticalSpacing = px;
    }

    /** A header or empty row (full width, not bound to data) */
    protected boolean isExtraRow(int position) {
        return position < headerViews.size() || isShowEmptyView();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) return TYPE_HEADER + position;
        return isShowEmptyView() ? TYPE_EMPTY : 0;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) return new BaseRecyclerViewHolder(detach(emptyView));
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            return new BaseRecyclerViewHolder(detach(headerViews.get(viewType - TYPE_HEADER)));
        }
        View view = onViewCreate(viewType, inflater, parent);
        return new BaseRecyclerViewHolder(view != null ? view : new View(frameContext));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseRecyclerViewHolder holder, int position) {
        if (isExtraRow(position)) return;
        onViewAttach(position - headerViews.size(), getItem(position - headerViews.size()), holder);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition() - headerViews.size();
                    if (p >= 0 && itemClickListener != null) itemClickListener.onItemClick(v, dataList, p);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + (isShowEmptyView() ? 1 : dataList.size());
    }

    /** Extra rows span the grid's width; data cells are spaced by the horizontal/vertical spacing. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        final int spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager.SpanSizeLookup old = ((GridLayoutManager) lm).getSpanSizeLookup();
            ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isExtraRow(position) || position >= headerViews.size() + dataList.size() ? spans : old.getSpanSize(position);
                }
            });
        }
        if (horizontalSpacing == 0 && verticalSpacing == 0) return;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int p = parent.getChildAdapterPosition(view) - headerViews.size();
                if (p < 0 || p >= dataList.size() || isShowEmptyView()) return;
                int column = p % spans;
                outRect.set(column * horizontalSpacing / spans, p < spans ? 0 : verticalSpacing,
                        horizontalSpacing - (column + 1) * horizontalSpacing / spans, 0);
            }
        });
    }
}
