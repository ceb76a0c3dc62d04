// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// The http service the app supplies: the check request and the package download go through it.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

public interface IUpdateHttpService {

    /** GET request. */
    void a(String url, Map<String, Object> params, Callback callback);

    /** Form POST request. */
    void b(String url, Map<String, Object> params, Callback callback);

    /** Downloads url into savePath/fileName. */
    void a(String url, String savePath, String fileName, DownloadCallback callback);

    /** Cancels the download of url. */
    void a(String url);

    /** Answer of a request. */
    interface Callback {

        void onSuccess(String result);

        void a(Throwable error);
    }

    /** Progress of a download. */
    interface DownloadCallback {

        void onStart();

        /** progress from 0 to 1, total in bytes. */
        void a(float progress, long total);

        void a(File file);

        void a(Throwable error);
    }
}
