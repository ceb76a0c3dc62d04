// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Hooks run around the check request: onBeforeCheck() before it is sent, onAfterCheck() once its answer (or failure) is in.
// Both run on the main thread. The default does nothing.
package com.xuexiang.xupdate.proxy.impl;

public class DefaultUpdateChecker {

    public void onBeforeCheck() {
    }

    public void onAfterCheck() {
    }
}
