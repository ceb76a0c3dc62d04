// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** Called when the user pulls up past the footer at the end of the list, or on autoLoadMore. */
    void onLoadMore(RefreshLayout refreshLayout);
}
