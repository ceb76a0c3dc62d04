// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener, under the obfuscated name the app uses (b.b).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** onLoadMore: called when the user pulls up past the footer at the end of the list, or on autoLoadMore. */
    void a(RefreshLayout refreshLayout);
}
