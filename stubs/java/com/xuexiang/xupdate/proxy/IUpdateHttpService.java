// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// The http service the app supplies: the check request and the package download go through it.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

public interface IUpdateHttpService {

    /** GET request. */
    void asyncGet(String url, Map<String, Object> params, Callback callback);

    /** Form POST request. */
    void asyncPost(String url, Map<String, Object> params, Callback callback);

    /** Downloads url into savePath/fileName. */
    void download(String url, String savePath, String fileName, DownloadCallback callback);

    /** Cancels the download of url. */
    void cancelDownload(String url);

    /** Answer of a request. */
    interface Callback {

        void onSuccess(String result);

        void onError(Throwable error);
    }

    /** Progress of a download. */
    interface DownloadCallback {

        void onStart();

        /** progress from 0 to 1, total in bytes. */
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable error);
    }
}
