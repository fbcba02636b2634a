// Stands in for SmartRefreshLayout's RefreshLayout interface: what the listeners are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /**
     * The library's interface declares far more than these.
     */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
