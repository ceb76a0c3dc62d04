// Stand-in for the SmartShow library (com.coder.zzq, not served here): its obfuscated init class;
// a(application) keeps the application for the toasts and dialogs it would show.
package com.coder.zzq.smartshow.core;

import android.app.Application;

public class a_2 {

    private static Application application;

    /** Init: keeps {@code app}. */
    public static void a(Application app) {
        application = app;
    }
}
