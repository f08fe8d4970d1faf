// Stand-in for SmartRefreshLayout's RefreshLayout: the layout as its listeners see it; own code written from this app's calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
