// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Hands an error code to the failure listener set on XUpdate.
package com.xuexiang.xupdate;

import com.xuexiang.xupdate.entity.UpdateError;

public final class _XUpdate {

    private _XUpdate() {
    }

    public static void onUpdateError(int code) {
        onUpdateError(code, null, null);
    }

    public static void onUpdateError(int code, String message, Throwable cause) {
        XUpdate.get().fail(new UpdateError(code, message, cause));
    }
}
