/*
 * Provides a FragmentActivity base with a white navigation bar, portrait orientation, a font scale
 * held at 1.0, and hiding of the soft keyboard when a touch-down lands outside the focused
 * EditText. ToastHandler shows or cancels the private toast according to the message code and
 * keeps toastIsShowing in step with it. onCreate builds the toast and passes the activity to
 * addActivity of the application instance, onDestroy passes it to finishActivity, and onStop
 * dismisses a dialog a subclass has stored.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.obbevex.awards_system_final.util.ActivityUtils;
import com.welvarex.sdk.R;

import java.lang.ref.WeakReference;

public abstract class FragmentActivityBaseV4 extends FragmentActivity {
    private Toast toast;
    protected Dialog dialog;

    /**
     * toast
     */
    private boolean toastIsShowing = false;
    private final int TOAST_SHOW = 8848;
    /**
     * These codes are compared only against msg.what inside ToastHandler.
     */
    private final int TOAST_CANCEL = 17733;

    public FragmentActivityBaseV4() {
        // the handler is created but not kept
        new ToastHandler(this);
    }

    static class ToastHandler extends Handler {
        /**
         * The weak reference keeps the handler from holding the activity alive; a message handled
         * after collection does nothing.
         */
        final WeakReference<FragmentActivityBaseV4> reference;

        ToastHandler(FragmentActivityBaseV4 fragmentActivityBaseV4) {
            reference = new WeakReference<>(fragmentActivityBaseV4);
        }

        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            FragmentActivityBaseV4 activity = reference.get();
            if (activity != null) {
                if (msg.what == activity.TOAST_SHOW) {
                    String message = (String) msg.obj;
                    // A null or empty message is ignored before any toast state changes.
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    if (ActivityUtils.isActivityAlive(activity)) {
                        // Falls back to building the toast from the application instance if
                        // onCreate's toast is missing.
                        if (activity.toast == null) {
                            activity.toast = Toast.makeText(JiShengApplication.getInstance(), "", Toast.LENGTH_LONG);
                        }
                        activity.toast.setText(message);
                        activity.toast.setGravity(Gravity.CENTER, 0, 0);
                        activity.toast.show();
                        activity.toastIsShowing = true;
                    }
                } else if (msg.what == activity.TOAST_CANCEL) {
                    // Hides the current toast and clears the flag that marks it as showing.
                    activity.toast.cancel();
                    activity.toastIsShowing = false;
                }
            }
        }
    }

    /**
     * True only when the focused view is an EditText and the touch lands outside it; a touch
     * exactly on an edge counts as outside. Raw X and Y are compared directly with the on-screen
     * location. For an EditText at left 40, top 300, size 200x60, raw X must be in (40, 240)
     * and raw Y in (300, 360) to count as inside.
     */
    private boolean isShouldHideKeyboard(View view, MotionEvent event) {
        // Any focused view other than an EditText returns false, so the keyboard is left alone.
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            boolean isClick = event.getRawX() > left
                    && (event.getRawX() < right)
                    && event.getRawY() > top
                    && event.getRawY() < bottom;
            return !isClick;
        }
        return false;
    }

    /**
     * 隐藏软键盘
     **/
    private void hideKeyboard(IBinder iBinder) {
        // Without a window token there is no window to hide the keyboard from.
        if (iBinder != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setNavigationBarColor() {
        // Runs before super.onCreate; the color is read through the overridden getResources.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN; super receives every event, so views still see the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    hideKeyboard(v.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Forces fontScale to 1.0 in place on each lookup, so sp sizes ignore the user's text
        // size. Example: a scale of 1.3 becomes 1.0 on the first call, and later calls skip the
        // update.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNavigationBarColor();
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Built before any message can need it, so the null fallback in ToastHandler is rarely
        // used.
        toast = Toast.makeText(JiShengApplication.getInstance(), "", Toast.LENGTH_LONG);
        JiShengApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        JiShengApplication.getInstance().finishActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A subclass sets dialog; it is dismissed on each stop, and the reference is kept.
        if (dialog != null) {
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
        }
    }
}
