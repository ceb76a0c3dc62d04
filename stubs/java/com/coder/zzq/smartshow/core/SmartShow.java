// Stand-in for the SmartShow library (com.coder.zzq, not served here): its init class;
// init(application) keeps the application for the toasts and dialogs it would show.
package com.coder.zzq.smartshow.core;

import android.app.Application;

public class SmartShow {

    private static Application application;

    /** Keeps {@code app}. */
    public static void init(Application app) {
        application = app;
    }
}
