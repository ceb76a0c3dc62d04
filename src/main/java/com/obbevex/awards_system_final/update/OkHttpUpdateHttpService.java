/*
 * Adapts OkHttpUtils requests to XUpdate's IUpdateHttpService interface, passing each OkHttp
 * success or error to the XUpdate callback it was given. Downloads are tagged with their URL, and
 * a map from URL to file path lets cancelDownload both abort the request and delete the file being
 * written. The class is a lazily created singleton, so every download made through getInstance
 * shares that map.
 */
package com.obbevex.awards_system_final.update;

import android.text.TextUtils;

import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.network.FileDownloadCallback;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;

public class OkHttpUpdateHttpService implements IUpdateHttpService {

    private static OkHttpUpdateHttpService instance;
    /**
     * Keyed by download URL. An entry is added when the request starts and removed on success, so
     * it holds paths of downloads that are still running or ended without success.
     */
    private final Map<String, String> downloadPaths = new HashMap<>();

    private OkHttpUpdateHttpService() {

    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callback) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(convertParams(params));
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                callback.onError(e);
            }
        });
    }

    /**
     * Synchronised so that two threads calling at once cannot create two instances and split the
     * path map.
     */
    public static synchronized OkHttpUpdateHttpService getInstance() {
        if (instance == null) {
            instance = new OkHttpUpdateHttpService();
        }
        return instance;
    }

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callback) {
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(convertParams(params));

        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void download(final String url, final String savePath, final String fileName, final DownloadCallback callback) {
        // Tagging the request with its URL lets cancelDownload find it through cancelTag.
        OkHttpUtils.get()
                .url(url)
                .tag(url)
                .build()
                .execute(new FileDownloadCallback(savePath, fileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        callback.onSuccess(response);
                        downloadPaths.remove(url);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        AppLog.warn("OKHttpUpdateHttpService", "progress soFarBytes:" + progress + ",totalBytes:" + total + ",percent:" + progress);
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Recorded only when the request is about to run, so a cancel before this
                        // point finds no path and deletes nothing.
                        downloadPaths.put(url, savePath + File.separator + fileName);
                        callback.onStart();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }
                });
    }

    @Override
    public void cancelDownload(String url) {
        final String key = url;
        // Cancels the request first, then deletes the partial file if a path was recorded; an
        // empty or missing path skips the deletion.
        OkHttpUtils.getInstance().cancelTag(key);
        String path = downloadPaths.get(key);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            FileUtils.deleteFile(file);
        }
    }

    /**
     * Values are converted with toString and collected in a TreeMap, so parameters go out in key
     * order: b=2 and a=1 are sent as a=1, then b=2.
     */
    private Map<String, String> convertParams(Map<String, Object> params) {
        Map<String, String> convertedParams = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            convertedParams.put(entry.getKey(), entry.getValue().toString());
        }
        return convertedParams;
    }
}
