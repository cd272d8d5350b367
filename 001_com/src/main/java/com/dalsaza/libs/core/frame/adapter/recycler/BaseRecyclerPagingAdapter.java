package com.dalsaza.libs.core.frame.adapter.recycler;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalsaza.libs.core.frame.adapter.delegate.AdapterPagingDelegate;

/**
 * A RecyclerView adapter that loads pages: while a next page may exist a loading row (full width)
 * follows the data and asks the paging listener for the page when it is shown. Page state:
 * getPagingDelegate().
 */
public abstract class BaseRecyclerPagingAdapter<T> extends BaseRecyclerFrameAdapter<T> {
    public static final int TYPE_LOADING = 0x7ffff0;

    private final AdapterPagingDelegate<T> mPagingDelegate = new AdapterPagingDelegate<>(this);

    public BaseRecyclerPagingAdapter(Context context) {
        super(context);
    }

    public AdapterPagingDelegate<T> getPagingDelegate() {
        return mPagingDelegate;
    }

    public void setPagingListener(AdapterPagingDelegate.PagingListener<T> listener) {
        mPagingDelegate.setPagingListener(listener);
        notifyDataSetChanged();
    }

    private boolean isLoadingRow(int position) {
        return mPagingDelegate.isShowLoading() && position == super.getItemCount();
    }

    /** While a page may still come, the loading row shows instead of the empty view. */
    @Override
    protected boolean isShowEmptyView() {
        return super.isShowEmptyView() && !mPagingDelegate.isShowLoading();
    }

    @Override
    protected boolean isExtraRow(int position) {
        return isLoadingRow(position) || super.isExtraRow(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (mPagingDelegate.isShowLoading() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingRow(position) ? TYPE_LOADING : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_LOADING) return super.onCreateViewHolder(parent, viewType);
        TextView view = new TextView(getContext());
        view.setText("加载中…");
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        if (isLoadingRow(position)) {
            // posted: the listener may change the data, which is not allowed during layout
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    mPagingDelegate.requestNextPage();
                }
            });
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (holder.getItemViewType() == TYPE_LOADING && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
