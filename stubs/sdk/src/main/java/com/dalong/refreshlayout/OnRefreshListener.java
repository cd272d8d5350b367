// Stand-in for dalong RefreshLayout (com.dalong.refreshlayout): the pull-down refresh / pull-up load-more callbacks.
package com.dalong.refreshlayout;

public interface OnRefreshListener {
    void onRefresh();

    void onLoadMore();
}
