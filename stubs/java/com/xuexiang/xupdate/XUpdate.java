// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Written from the app's calls only; holds the settings every update check reads.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.logs.ILogger;

import java.util.Map;
import java.util.TreeMap;

public class XUpdate {

    private static final String TAG = "XUpdate";
    private static XUpdate instance;

    private Application application;
    private boolean debug;
    private boolean autoMode;
    private boolean silentInstall;
    private boolean get;
    private final Map<String, Object> params = new TreeMap<>();
    private IUpdateHttpService httpService;
    private ILogger logger;
    private OnUpdateFailureListener failureListener;

    private XUpdate() {
    }

    public static synchronized XUpdate get() {
        if (instance == null) {
            instance = new XUpdate();
        }
        return instance;
    }

    /** Starts a new update check for the given screen. */
    public static UpdateManager newBuild(Context context) {
        return new UpdateManager(context);
    }

    /** Debug logging. */
    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Auto mode: the app's own prompter still decides; kept as a setting only. */
    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    /** Silent install support; there is no real install here, kept as a setting only. */
    public XUpdate supportSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    /** true: the check is a GET, false: a form POST. */
    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    /** Parameters sent with every update check. */
    public XUpdate params(Map<String, ?> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public XUpdate setILogger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    public void init(Application application) {
        this.application = application;
        log(Log.INFO, "initialised, http service: " + httpService, null);
    }

    // ---- read by the rest of the stand-in ----

    public Context getContext() {
        return application;
    }

    public boolean isGet() {
        return get;
    }

    public Map<String, Object> getParams() {
        return new TreeMap<>(params);
    }

    public IUpdateHttpService getHttpService() {
        return httpService;
    }

    public void log(int priority, String message, Throwable t) {
        if (logger != null && (debug || priority >= Log.WARN)) {
            logger.log(priority, TAG, message, t);
        }
    }

    public void fail(UpdateError error) {
        log(Log.ERROR, "update failed: " + error.getMessage(), error.getCause());
        if (failureListener != null) {
            failureListener.onFailure(error);
        }
    }
}
