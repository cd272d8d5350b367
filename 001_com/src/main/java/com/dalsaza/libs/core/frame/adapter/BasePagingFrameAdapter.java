package com.dalsaza.libs.core.frame.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * A list adapter that loads pages: while a next page may exist a loading row follows the data;
 * when that row is shown the listener is asked for the current page (the first page, while the
 * list is empty, at once: an empty list has no rows, so it counts as empty). The answer goes in with
 * resetData (start page) or addData, then mayHaveNextPage() (advances the page) or noMorePage().
 * tapNextPage() retries a failed page.
 */
public abstract class BasePagingFrameAdapter<T> extends BaseFrameAdapter<T> {
    private static final Object LOADING_TAG = new Object();
    private static final int TYPE_LOADING = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface PagingListener<T> {
        void onNextPageRequest(BasePagingFrameAdapter<T> adapter, int page);
    }

    /** The same listener under its other name. */
    public interface OnPagingListener<T> extends PagingListener<T> {
    }

    private PagingListener<T> pagingListener;
    private int mStartPage = 1;
    private int mPage = 1;
    private boolean hasNextPage = true;
    private boolean requesting;

    public BasePagingFrameAdapter(Context context) {
        super(context);
    }

    public void setOnPagingListener(PagingListener<T> listener) {
        this.pagingListener = listener;
        notifyDataSetChanged();
    }

    public void setStartPage(int startPage) {
        this.mStartPage = startPage;
        this.mPage = startPage;
    }

    public int getStartPage() {
        return mStartPage;
    }

    /** The page being requested (or to be requested next). */
    public int getPage() {
        return mPage;
    }

    /** Back to the start page, expecting pages again. */
    public void resetPage() {
        mPage = mStartPage;
        hasNextPage = true;
        requesting = false;
        notifyDataSetChanged();
    }

    /** The page arrived and more may follow: the next request asks for the following page. */
    public void mayHaveNextPage() {
        mPage++;
        hasNextPage = true;
        requesting = false;
        notifyDataSetChanged();
    }

    public void noMorePage() {
        hasNextPage = false;
        requesting = false;
        notifyDataSetChanged();
    }

    /** Asks for the current page again (after it failed). */
    public void tapNextPage() {
        hasNextPage = true;
        requesting = false;
        notifyDataSetChanged();
    }

    public void requestNextPage() {
        if (pagingListener == null || !hasNextPage || requesting) return;
        requesting = true;
        pagingListener.onNextPageRequest(this, mPage);
    }

    private boolean showsLoadingRow() {
        return pagingListener != null && hasNextPage && !getData().isEmpty();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (pagingListener != null && hasNextPage && !requesting && getData().isEmpty()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (getData().isEmpty()) requestNextPage();
                }
            });
        }
    }

    private boolean isLoadingRow(int position) {
        return showsLoadingRow() && position == getData().size();
    }

    @Override
    public int getCount() {
        return getData().size() + (showsLoadingRow() ? 1 : 0);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingRow(position) ? TYPE_LOADING : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isLoadingRow(position);
    }

    /** The row shown while the next page loads. */
    protected View onLoadingViewCrate(int position) {
        TextView view = new TextView(getContext());
        view.setText("加载中…");
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean reusedLoading = convertView != null && convertView.getTag() == LOADING_TAG;
        if (isLoadingRow(position)) {
            View view = reusedLoading ? convertView : onLoadingViewCrate(position);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.setTag(LOADING_TAG);
            // posted: the listener may change the data while the list is laying out
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    requestNextPage();
                }
            });
            return view;
        }
        return super.getView(position, reusedLoading ? null : convertView, parent);
    }
}
