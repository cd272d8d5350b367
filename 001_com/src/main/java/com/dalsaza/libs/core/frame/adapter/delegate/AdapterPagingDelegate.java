package com.dalsaza.libs.core.frame.adapter.delegate;

import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter;

/**
 * Page state of a BaseRecyclerPagingAdapter: the page to request, whether more pages may follow,
 * and whether a request is under way.
 */
public class AdapterPagingDelegate<T> {

    public interface PagingListener<T> {
        void onNextPageRequest(BaseRecyclerPagingAdapter<T> adapter, int page);
    }

    private final BaseRecyclerPagingAdapter<T> adapter;
    private PagingListener<T> listener;
    private int startRequestPage = 1;
    private int page = 1;
    private boolean hasNextPage = true;
    private boolean requesting;

    public AdapterPagingDelegate(BaseRecyclerPagingAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setPagingListener(PagingListener<T> listener) {
        this.listener = listener;
    }

    public void setStartRequestPage(int startRequestPage) {
        this.startRequestPage = startRequestPage;
        this.page = startRequestPage;
    }

    public int getStartRequestPage() {
        return startRequestPage;
    }

    public int getPage() {
        return page;
    }

    public boolean isShowLoading() {
        return listener != null && hasNextPage;
    }

    public void resetPage() {
        page = startRequestPage;
        hasNextPage = true;
        requesting = false;
        adapter.notifyDataSetChanged();
    }

    /** The page arrived and more may follow: the next request asks for the following page. */
    public void mayHaveNextPage() {
        page++;
        hasNextPage = true;
        requesting = false;
        adapter.notifyDataSetChanged();
    }

    public void noMorePage() {
        hasNextPage = false;
        requesting = false;
        adapter.notifyDataSetChanged();
    }

    /** Asks for the current page again (after it failed). */
    public void tapNextPage() {
        hasNextPage = true;
        requesting = false;
        adapter.notifyDataSetChanged();
    }

    /** Called when the loading row is shown. */
    public void requestNextPage() {
        if (listener == null || !hasNextPage || requesting) return;
        requesting = true;
        listener.onNextPageRequest(adapter, page);
    }
}
