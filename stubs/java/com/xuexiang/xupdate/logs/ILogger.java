// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Where the stand-in writes its log lines (priority as in android.util.Log).
package com.xuexiang.xupdate.logs;

public interface ILogger {

    void log(int priority, String tag, String message, Throwable t);
}
