// Stand-in for SmartRefreshLayout's OnLoadMoreListener: called when a load of the next page starts; own code written from this app's calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
