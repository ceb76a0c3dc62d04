// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener, under the obfuscated name the app uses (b.d_2).
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

public interface d_2 {

    /** onRefresh: called when the user pulls down past the header, or on autoRefresh. */
    void a(j refreshLayout);
}
