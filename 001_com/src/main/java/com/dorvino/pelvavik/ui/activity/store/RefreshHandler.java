package com.dorvino.pelvavik.ui.activity.store;

/**
 * Told by QRefreshLayout when its content is pulled down past the top (refresh) or up past the end (load more).
 */
public interface RefreshHandler {

    void onRefresh(QRefreshLayout refresh);

    void onLoadMore(QRefreshLayout refresh);
}
