// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Entry point the screens use to start an update check.
package com.xuexiang.xupdate;

import android.content.Context;

public final class b {

    private b() {
    }

    public static UpdateManager a(Context context) {
        return XUpdate.newBuild(context);
    }
}
