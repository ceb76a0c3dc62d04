/*
 * Gives subclasses shared screen behaviour: a no-title, portrait, non-fullscreen window with a
 * white navigation bar, a font scale held at 1.0, and hiding of the soft keyboard when a
 * touch-down lands outside the focused EditText. Text messages go through toast(), which posts a
 * show message to ToastHandler and a cancel message 1500 ms later; the handler updates the shared
 * toast and toastIsShowing fields. onCreate passes the activity to addActivity of the application
 * instance and onDestroy passes it to finishActivity, while onStop dismisses whatever dialog a
 * subclass stored.
 */
package com.obbevex.awards_system_final.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obbevex.awards_system_final.util.ActivityUtils;
import com.welvarex.sdk.R;

import java.lang.ref.WeakReference;

public abstract class ActivityBase extends AppCompatActivity {
    public ActivityBase activity;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    protected final Handler handler = new Handler();
    protected Toast toast;
    protected Dialog dialog;

    /**
     * These stay null until a subclass calls initHeader after setting its layout.
     */
    protected TextView back, title, empty, update;
    protected ImageView rightSetting;

    /**
     * toast
     */
    private final int TOAST_SHOW = 8848;
    /**
     * Used only as the what codes shared between toast() and ToastHandler.
     */
    private final int TOAST_CANCEL = 17733;
    /**
     * Set true when a toast is shown and false when the delayed cancel runs; toast() reads it to
     * decide whether to drop a pending cancel.
     */
    private boolean toastIsShowing = false;
    private final ToastHandler mToastHandler = new ToastHandler(this);

    /**
     * Holds the activity weakly, so a queued show or cancel message does not keep a finished
     * activity reachable; once the activity is collected, messages are ignored.
     */
    static class ToastHandler extends Handler {
        final WeakReference<ActivityBase> reference;

        ToastHandler(ActivityBase activity) {
            reference = new WeakReference<>(activity);
        }

        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ActivityBase activity = reference.get();
            if (activity != null) {
                if (msg.what == activity.TOAST_SHOW) {
                    String message = (String) msg.obj;
                    // Null or empty text shows nothing and leaves toastIsShowing unchanged.
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    if (ActivityUtils.isActivityAlive(activity)) {
                        // The toast built in onCreate is reused; a new one is made here only if
                        // the field is null, from the application instance rather than the
                        // activity.
                        if (activity.toast == null) {
                            activity.toast = Toast.makeText(JiShengApplication.getInstance(), "", Toast.LENGTH_LONG);
                        }
                        // Replacing the text on the one reused Toast means each call updates the
                        // same toast object instead of creating another.
                        activity.toast.setText(message);
                        activity.toast.setGravity(Gravity.CENTER, 0, 0);
                        activity.toast.show();
                        activity.toastIsShowing = true;
                    }
                } else if (msg.what == activity.TOAST_CANCEL) {
                    // Runs 1500 ms after a show request unless toast() removed this pending
                    // message first.
                    activity.toast.cancel();
                    activity.toastIsShowing = false;
                }
            }
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lands outside it, with
     * edges counting as outside. Raw X and Y are compared with the on-screen location. For an
     * EditText at left 40, top 300, size 200x60, a touch is inside only for raw X in (40, 240)
     * and raw Y in (300, 360).
     */
    private boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            boolean isClick = event.getRawX() > left
                    && (event.getRawX() < right)
                    && (event.getRawY() > top)
                    && (event.getRawY() < bottom);
            return !isClick;
        }
        return false;
    }

    /**
     * 隐藏软键盘
     **/
    private void hideKeyboard(IBinder iBinder) {
        // A null token means there is no window to hide the keyboard from, so nothing happens.
        if (iBinder != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
                inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Called from onCreate before super.onCreate; the color lookup goes through the overridden
     * getResources, so the font-scale reset runs here too.
     */
    private void setNavigationBarColor() {
        getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first finger-down of a gesture is checked. The event is passed to super in
        // every case, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    View v = getCurrentFocus();
                    if (isShouldHideKeyboard(v, ev)) {
                        hideKeyboard(v.getWindowToken());
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        // Each resource lookup through this activity forces fontScale back to 1.0, so sp-sized
        // text ignores the system font size. The configuration is changed in place and reapplied;
        // at 1.0 nothing is written. Example: with a system scale of 1.3, the first call writes
        // 1.0 and later calls skip the update.
        Resources resources = super.getResources();
        if (resources != null) {
            if (resources.getConfiguration().fontScale != 1.0f) {
                android.content.res.Configuration configuration = resources.getConfiguration();
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * Looks up the shared title-bar views by id; it must run after setContentView, and any id
     * missing from the layout leaves its field null.
     */
    public void initHeader() {
        back = findViewById(R.id.back);
        rightSetting = findViewById(R.id.right_setting);
        title = findViewById(R.id.text_title);
        empty = findViewById(R.id.empty);
        update = findViewById(R.id.update);
    }

    @SuppressLint({"ShowToast", "SourceLockedOrientationActivity"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, so this comes before
        // super.onCreate.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setNavigationBarColor();
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Clearing FLAG_FULLSCREEN and adding FLAG_FORCE_NOT_FULLSCREEN keeps the status bar shown
        // even if the theme asks for fullscreen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // toast() checks this field with isActivityAlive.
        activity = this;
        toast = Toast.makeText(JiShengApplication.getInstance(), "", Toast.LENGTH_LONG);
        JiShengApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        JiShengApplication.getInstance().finishActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A subclass assigns dialog; it is dismissed each time the activity stops, and the field
        // keeps its reference afterwards.
        if (dialog != null) {
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
        }
    }

    /**
     * Can be called from any thread because the body runs on the UI thread. Each call sends a show
     * message and a cancel message 1500 ms later. Example: calls at 0 ms and 1000 ms, with the
     * first already shown, drop the cancel due at 1500, show the second text at 1000, and cancel
     * at 2500.
     */
    public void toast(final String string) {
        runOnUiThread(() -> {
            if (ActivityUtils.isActivityAlive(activity)) {
                // 如果提示正在显示
                if (toastIsShowing) {
                    mToastHandler.removeMessages(TOAST_CANCEL);
                }
                // 下边的代码修改提示内容
                Message msg = mToastHandler.obtainMessage(TOAST_SHOW, string);
                mToastHandler.sendMessage(msg);
                mToastHandler.sendEmptyMessageDelayed(TOAST_CANCEL, 1500);
            }
        });
    }
}
