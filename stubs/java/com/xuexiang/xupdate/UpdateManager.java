// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// One update check: update() sends the request through the http service set on XUpdate, gives the answer
// to the parser and, when there is a newer version, the entity to the prompter. Each ending other
// than the prompt goes to XUpdate's failure listener with a code (see UpdateError). The prompter
// gets this object back as its IUpdateProxy to download the package.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;

public class UpdateManager implements IUpdateProxy {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private final Context context;
    private String url;
    private IUpdateParser parser;
    private IUpdatePrompter prompter;
    private DefaultUpdateChecker checker = new DefaultUpdateChecker();

    public UpdateManager(Context context) {
        this.context = context != null ? context : XUpdate.get().getContext();
    }

    /** The check URL. */
    public UpdateManager updateUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateManager updateParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public UpdateManager updatePrompter(IUpdatePrompter prompter) {
        this.prompter = prompter;
        return this;
    }

    /** Hooks run around the request; null restores the default. */
    public UpdateManager updateChecker(DefaultUpdateChecker checker) {
        this.checker = checker != null ? checker : new DefaultUpdateChecker();
        return this;
    }

    /** Runs the check. */
    public void update() {
        XUpdate xUpdate = XUpdate.get();
        IUpdateHttpService httpService = xUpdate.getHttpService();
        if (TextUtils.isEmpty(url) || httpService == null || parser == null) {
            fail(UpdateError.CHECK_NOT_READY, "url, http service or parser missing", null);
            return;
        }
        Map<String, Object> params = xUpdate.getParams();
        xUpdate.log(Log.DEBUG, "checking " + url + " with " + params, null);
        checker.onBeforeCheck();
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            private boolean done;

            @Override
            public void onSuccess(String result) {
                onMain(() -> {
                    if (finish()) {
                        handleAnswer(result);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                onMain(() -> {
                    if (finish()) {
                        fail(UpdateError.CHECK_NET_REQUEST, null, error);
                    }
                });
            }

            /** Ends the request once, whichever answer comes first. */
            private boolean finish() {
                if (done) {
                    return false;
                }
                done = true;
                checker.onAfterCheck();
                return true;
            }
        };
        try {
            if (xUpdate.isGet()) {
                httpService.asyncGet(url, params, callback);
            } else {
                httpService.asyncPost(url, params, callback);
            }
        } catch (RuntimeException e) {
            callback.onError(e);
        }
    }

    private void handleAnswer(String result) {
        if (TextUtils.isEmpty(result)) {
            fail(UpdateError.CHECK_EMPTY_RESULT, null, null);
            return;
        }
        XUpdate.get().log(Log.DEBUG, "answer: " + result, null);
        try {
            if (parser.isAsyncParser()) {
                parser.parseJson(result, entity -> onMain(() -> handleEntity(entity)));
            } else {
                handleEntity(parser.parseJson(result));
            }
        } catch (Exception e) {
            fail(UpdateError.CHECK_PARSE, e.getMessage(), e);
        }
    }

    private void handleEntity(UpdateEntity entity) {
        if (entity == null) {
            fail(UpdateError.CHECK_PARSE, "parser gave no entity", null);
            return;
        }
        XUpdate.get().log(Log.DEBUG, "parsed: " + entity, null);
        if (!entity.isHasUpdate()) {
            fail(UpdateError.CHECK_NO_NEW_VERSION, null, null);
            return;
        }
        if (entity.isIgnorable() && UpdateUtils.isIgnoredVersion(context, entity.getVersionName())) {
            fail(UpdateError.CHECK_IGNORED_VERSION, null, null);
            return;
        }
        if (prompter == null) {
            fail(UpdateError.PROMPT_FAILED, "no prompter", null);
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            fail(UpdateError.PROMPT_FAILED, "screen is gone", null);
            return;
        }
        try {
            // This stub always passes a new, empty PromptEntity, so the prompter receives no
            // display options. In XUpdate, the prompt settings made on the builder, such as the
            // theme colour, are passed in here.
            prompter.showPrompt(entity, this, new PromptEntity());
        } catch (RuntimeException e) {
            fail(UpdateError.PROMPT_FAILED, e.getMessage(), e);
        }
    }

    /** Downloads the new version through the http service, then hands it to the installer. */
    @Override
    public void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener) {
        IUpdateHttpService httpService = XUpdate.get().getHttpService();
        String downloadUrl = updateEntity.getDownloadUrl();
        if (httpService == null || TextUtils.isEmpty(downloadUrl)) {
            onMain(() -> listener.onError(new UpdateError(UpdateError.DOWNLOAD_FAILED, "no http service or download url", null)));
            return;
        }
        File dir = downloadDir();
        if (dir == null) {
            fail(UpdateError.DOWNLOAD_NO_STORAGE, null, null);
            return;
        }
        String fileName = fileName(updateEntity);
        XUpdate.get().log(Log.DEBUG, "downloading " + downloadUrl + " to " + new File(dir, fileName), null);
        httpService.download(downloadUrl, dir.getPath(), fileName, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                onMain(listener::onStart);
            }

            @Override
            public void onProgress(float progress, long total) {
                onMain(() -> listener.onProgress(progress, total));
            }

            @Override
            public void onSuccess(File file) {
                onMain(() -> {
                    if (listener.onCompleted(file)) {
                        install(updateEntity, file);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                onMain(() -> listener.onError(error));
            }
        });
    }

    private void install(UpdateEntity entity, File file) {
        if (file == null || !file.isFile() || file.length() == 0) {
            fail(UpdateError.INSTALL_FAILED, "downloaded file missing: " + file, null);
            return;
        }
        String expected = entity.getMd5();
        if (!TextUtils.isEmpty(expected)) {
            String actual = md5(file);
            if (!expected.equalsIgnoreCase(actual)) {
                fail(UpdateError.INSTALL_MD5_MISMATCH, "expected " + expected + ", got " + actual, null);
                return;
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), APK_TYPE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            fail(UpdateError.INSTALL_FAILED, e.getMessage(), e);
        }
    }

    private File downloadDir() {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "xupdate");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    private static String fileName(UpdateEntity entity) {
        String last = Uri.parse(entity.getDownloadUrl()).getLastPathSegment();
        if (last != null && last.endsWith(".apk")) {
            return last;
        }
        String version = TextUtils.isEmpty(entity.getVersionName()) ? String.valueOf(entity.getVersionCode()) : entity.getVersionName();
        return "update_" + version + ".apk";
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static void fail(int code, String message, Throwable cause) {
        _XUpdate.onUpdateError(code, message, cause);
    }

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
