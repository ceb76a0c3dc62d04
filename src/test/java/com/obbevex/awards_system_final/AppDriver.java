package com.obbevex.awards_system_final;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevex.awards_system_final.activity.SplashActivity;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.manager.SessionManager;
import com.obbevex.awards_system_final.service.MessageNumberService;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Does the host's part for tests and the start: starts the backend stand-in, launches the
 * manifest's launcher activity and starts each activity the app asks for, running the main looper
 * while the app's network calls come back.
 */
public final class AppDriver {

    private static Backend backend;

    private AppDriver() {
    }

    /** One backend stand-in for the whole run, pointed at by HttpUrlEnum's setting. */
    public static synchronized Backend backend() throws IOException {
        if (backend == null) {
            backend = Backend.start();
        }
        // each sandbox (one per graphics mode) has its own: point the settings back at this one
        System.setProperty("backend.url", backend.url());
        System.setProperty("welvarex.host", backend.url() + "/lf/");
        return backend;
    }

    /** Starts the app from its launcher activity and runs the looper past the splash delay. */
    public static Activity launch() {
        // the system's part of bindService: hand HomeActivity the message-count service
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageNumberService.class),
                Robolectric.setupService(MessageNumberService.class).onBind(null));
        // the device has a back camera (what it sees is HostCamera's picture)
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /** Starts the activity that the app asked for last, as the host would; null when none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Robolectric hands the newest first; the older ones are dropped
        Intent last = intent;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(last.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, last).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    public static void returnResult(Activity caller, Intent request, Activity callee) {
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while network answers arrive; false on time-out. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Taps the view that shows this text, as a person would (its nearest clickable ancestor). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is this text, one on the screen before one scrolled or paged off it; null when none. */
    public static View find(View root, String text) {
        View[] found = new View[2];
        find(root, text, found);
        return found[0] != null ? found[0] : found[1];
    }

    private static void find(View root, String text, View[] found) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            if (found[0] == null && root.getGlobalVisibleRect(new Rect())) {
                found[0] = root;
            } else if (found[1] == null) {
                found[1] = root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount() && found[0] == null; i++) {
                find(((ViewGroup) root).getChildAt(i), text, found);
            }
        }
    }

    /**
     * Lets the app's network calls still under way come back while this test's host is up, so
     * none lands in the next test's start.
     */
    public static void settle() {
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clears the app's static state, which outlives one test in Robolectric's sandbox. */
    public static void reset() throws ReflectiveOperationException {
        set(SharedPrefs.class, "prefs", null);
        set(UserInfo.class, "instance", null);
        set(SessionManager.class, "instance", null);
        set(FastClickGuard.class, "lastClickTime", 0L);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
