// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener, under the obfuscated name the app uses (b.d_2).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** onRefresh: called when the user pulls down past the header, or on autoRefresh. */
    void a(RefreshLayout refreshLayout);
}
