/*
 * Serves as a base activity for subclasses. It sets a white navigation bar and portrait
 * orientation, holds the font scale at 1.0, and hides the soft keyboard when a touch-down falls
 * outside the focused EditText. toast() queues a show message on ToastHandler and a cancel 1500 ms
 * later, and both messages act on the private toast and toastIsShowing fields. The activity is
 * passed to addActivity of the application instance in onCreate and to finishActivity in
 * onDestroy, and a stored dialog is dismissed in onStop.
 */
package com.obbevex.awards_system_final.base;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obbevex.awards_system_final.util.ActivityUtils;
import com.welvarex.sdk.R;

import java.lang.ref.WeakReference;

public abstract class FragmentActivityBase extends AppCompatActivity {
    /**
     * Typed as Activity and set to this in onCreate; toast() passes it to isActivityAlive.
     */
    protected Activity activity;
    private Toast toast;
    protected Dialog dialog;

    /**
     * These stay null until a subclass calls initHeader after setting its content view.
     */
    protected TextView back, title, empty, update;
    protected ImageView rightSetting;

    /**
     * toast
     */
    private boolean toastIsShowing = false;
    /**
     * Messages sent here run on the looper of the thread that builds the activity.
     */
    private final ToastHandler toastHandler = new ToastHandler(this);
    private final int TOAST_SHOW = 8848;
    /**
     * Only compared against msg.what, to tell show requests from cancel requests.
     */
    private final int TOAST_CANCEL = 17733;

    static class ToastHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while messages are still queued;
         * after that, get returns null and the message is dropped.
         */
        final WeakReference<FragmentActivityBase> reference;

        ToastHandler(FragmentActivityBase activityBase) {
            reference = new WeakReference<>(activityBase);
        }

        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            FragmentActivityBase activity = reference.get();
            if (activity != null) {
                if (msg.what == activity.TOAST_SHOW) {
                    String message = (String) msg.obj;
                    // Null or empty text returns early, so nothing is shown and the flag is not
                    // set.
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    if (ActivityUtils.isActivityAlive(activity)) {
                        // Normally already built in onCreate; if it is null, it is made from the
                        // application instance, not from the activity.
                        if (activity.toast == null) {
                            activity.toast = Toast.makeText(JiShengApplication.getInstance(), "", Toast.LENGTH_LONG);
                        }
                        activity.toast.setText(message);
                        activity.toast.setGravity(Gravity.CENTER, 0, 0);
                        activity.toast.show();
                        activity.toastIsShowing = true;
                    }
                } else if (msg.what == activity.TOAST_CANCEL) {
                    // Reached 1500 ms after a show request unless toast() removed the pending
                    // cancel first.
                    activity.toast.cancel();
                    activity.toastIsShowing = false;
                }
            }
        }
    }

    /**
     * True only for a focused EditText when the touch falls outside it, edges included. Raw Y is
     * compared with the view's on-screen position. With top 300 and height 60, raw Y must be
     * strictly between 300 and 360 to count as inside.
     */
    private boolean isShouldHideKeyboard(View view, MotionEvent event) {
        // Only EditText focus leads to hiding; any other focused view returns false, so the
        // keyboard stays.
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
        // With no window token there is nothing to hide from, so the call is skipped.
        if (iBinder != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs before super.onCreate, and getColor goes through the getResources override below.
     */
    private void setNavigationBarColor() {
        getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the decision is made once per gesture; super still gets
        // every event.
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
        // Resets the shared configuration to fontScale 1.0 on lookup, so layouts ignore the system
        // text size. Example: a scale of 1.15 is rewritten to 1.0 on the first call, and later
        // calls see 1.0 and skip updateConfiguration.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Must follow setContentView; an id absent from the layout leaves that field null.
     */
    public void initHeader() {
        back = findViewById(R.id.back);
        rightSetting = findViewById(R.id.right_setting);
        title = findViewById(R.id.text_title);
        empty = findViewById(R.id.empty);
        update = findViewById(R.id.update);
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNavigationBarColor();
        // Unlike ActivityBase, this onCreate requests no window feature and sets no fullscreen
        // flags.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        toast = Toast.makeText(JiShengApplication.getInstance(), "", Toast.LENGTH_LONG);
        JiShengApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity call in onCreate.
        JiShengApplication.getInstance().finishActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is closed on every stop, not only at destroy, and the field is not cleared.
        if (dialog != null) {
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
        }
    }

    /**
     * The body is posted to the UI thread. If a toast is showing, its pending cancel is removed so
     * the new text gets a full 1500 ms. Example: calls at 0 ms and 800 ms give one toast that
     * shows the second text from 800 ms and is cancelled at 2300 ms.
     */
    public void toast(final String string) {
        runOnUiThread(() -> {
            if (ActivityUtils.isActivityAlive(activity)) {
                // 如果提示正在显示
                if (toastIsShowing) {
                    toastHandler.removeMessages(TOAST_CANCEL);
                }
                // 下边的代码修改提示内容
                Message msg = toastHandler.obtainMessage(TOAST_SHOW, string);
                toastHandler.sendMessage(msg);
                toastHandler.sendEmptyMessageDelayed(TOAST_CANCEL, 1500);
            }
        });
    }
}
