// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (com.scwang.smartrefresh.layout.api.RefreshLayout),
// under the obfuscated name the app calls (a.j). Only the members the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** finishRefresh: ends a running refresh and hides the header. */
    RefreshLayout b();

    /** finishLoadMore: ends a running load-more and hides the footer. */
    RefreshLayout a();
}
