// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// The http service the app supplies: the check request and the package download go through it.
package com.xuexiang.xupdate.f;

import java.io.File;
import java.util.Map;

public interface e_2 {

    /** GET request. */
    void a(String url, Map<String, Object> params, a_2 callback);

    /** Form POST request. */
    void b(String url, Map<String, Object> params, a_2 callback);

    /** Downloads url into savePath/fileName. */
    void a(String url, String savePath, String fileName, b callback);

    /** Cancels the download of url. */
    void a(String url);

    /** Answer of a request. */
    interface a_2 {

        void onSuccess(String result);

        void a(Throwable error);
    }

    /** Progress of a download. */
    interface b {

        void onStart();

        /** progress from 0 to 1, total in bytes. */
        void a(float progress, long total);

        void a(File file);

        void a(Throwable error);
    }
}
