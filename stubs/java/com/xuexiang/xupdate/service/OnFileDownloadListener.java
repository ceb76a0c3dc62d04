// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Download progress as the prompter sees it (called on the main thread).
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {

    void onStart();

    /** progress from 0 to 1, total in bytes. */
    void onProgress(float progress, long total);

    /** The file is in; return true to go on and hand it to the installer. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
