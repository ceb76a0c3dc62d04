// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Told of every failed or finished-without-update check, download or install.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {

    void onFailure(UpdateError error);
}
