// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener, under the obfuscated name the app uses (b.b).
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

public interface b {

    /** onLoadMore: called when the user pulls up past the footer at the end of the list, or on autoLoadMore. */
    void a(j refreshLayout);
}
