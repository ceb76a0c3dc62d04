/*
 * Base fragment that logs its visibility changes, keeps references to its host activity and root
 * view, dismisses its progress dialog on stop, and shows short toasts through a handler.
 * Visibility can arrive two ways: from setUserVisibleHint when it sits in a pager, or from
 * onResume and onPause. Both paths feed the log helpers, and the first visible event goes through
 * dispatchFirstVisible, which onActivityCreated also calls. showToast posts a show message and
 * then a delayed cancel message to FragmentBaseHandler, which reuses a single Toast that the
 * fragment owns.
 */
package com.obbevex.awards_system_final.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.util.ActivityUtils;
import com.obbevex.awards_system_final.util.AppLog;

import java.lang.ref.WeakReference;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected AppCompatActivity hostActivity;
    protected Dialog progressDialog;
    /**
     * The first onResume after creation is skipped, so the initial display is not logged as a
     * return to visibility.
     */
    private boolean skipFirstResume = true;
    /**
     * Taken from the runtime class, so each subclass reports its own simple name rather than
     * BaseFragment.
     */
    public final String fragmentName = BaseFragment.this.getClass().getSimpleName();
    /**
     * These two flags send only the first visible hint and the first hidden hint down the
     * first-time paths.
     */
    private boolean firstUserVisible = true;
    private boolean firstUserHidden = true;

    /**
     * Set by the first dispatchFirstVisible call; only calls after that one log anything.
     */
    private boolean firstVisibleHandled;
    protected TextView hintView;
    private Toast toast;
    /**
     * True from the moment the toast is shown until its cancel message is handled; showToast reads
     * it to drop a cancel that is still pending.
     */
    private boolean toastShowing = false;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment.
     */
    private final FragmentBaseHandler toastHandler = new FragmentBaseHandler(this);

    protected ImageView iconView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView descriptionView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two callers of dispatchFirstVisible; the other is the first visible hint in
        // setUserVisibleHint.
        dispatchFirstVisible();
    }


    @SuppressLint("ShowToast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here and used by showToast, so showToast must not be called before onCreate has
        // run.
        hostActivity = ((AppCompatActivity)getActivity());
        // Created with empty text against the application context; each show message only swaps
        // the text, so one Toast instance is reused.
        toast = Toast.makeText(JiShengApplication.getInstance(),"",Toast.LENGTH_LONG);
    }

    /**
     * 第一次fragment不可见（不建议在此处理事件）
     */
    private void logFirstHidden() {
        AppLog.info("fragment", this.toString() + "----" + "第一次fragment不可见（不建议在此处理事件）");
    }

    /**
     * 第一次fragment可见（进行初始化工作）
     */
    private void logFirstVisible() {
        AppLog.info("fragment", this.toString() + "----" + "第一次fragment可见（进行初始化工作）");
    }

    /**
     * fragment不可见（切换掉或者onPause）
     */
    private void logHidden() {
        AppLog.info("fragment", this.toString() + "----" + "fragment不可见（切换掉或者onPause）");
    }

    /**
     * fragment可见（切换回来或者onResume）
     */
    private void logVisible() {
        AppLog.info("fragment", this.toString() + "----" + "fragment可见（切换回来或者onResume）");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs only when this fragment is the page the user sees, so background pages in a pager
        // stay silent on pause.
        if (getUserVisibleHint()) {
            logHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the skip flag once; every later resume falls through to the visibility check.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }

        if (getUserVisibleHint()) {
            logVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog != null) {
            DialogUIUtils.dismiss(progressDialog);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Routes the first visible hint to dispatchFirstVisible and the first hidden hint to
        // logFirstHidden; every later hint goes to the plain logVisible or logHidden.
        if (isVisibleToUser) {
            if (firstUserVisible) {
                firstUserVisible = false;
                dispatchFirstVisible();
            } else {
                logVisible();
            }
        } else {
            if (firstUserHidden) {
                firstUserHidden = false;
                logFirstHidden();
            } else {
                logHidden();
            }
        }
    }

    public void showToast(String content) {
        // Runs on the UI thread so callers can use any thread, and does nothing once the host
        // activity is no longer alive.
        hostActivity.runOnUiThread(() -> {
            if (!ActivityUtils.isActivityAlive(hostActivity)) {
                return;
            }
            // Drops the earlier cancel so new text is not cut short. For example, toasts at t=0
            // and t=1000 ms: the cancel due at 1500 is removed and a new one fires at 2500.
            if (toastShowing) {
                toastHandler.removeMessages(17733);
            }
            Message toastMessage = toastHandler.obtainMessage(8848, content);
            toastHandler.sendMessage(toastMessage);
            // The cancel caps the visible time at 1.5 s, even though the Toast was created with
            // LENGTH_LONG.
            toastHandler.sendEmptyMessageDelayed(17733, 1500);
        });
    }

    /**
     * Looks up five views by raw id in the given view; any id that is not in that layout leaves
     * its field null.
     */
    public void bindViews(View view) {
        hintView = view.findViewById(2131230838);
        iconView = view.findViewById(2131231492);
        titleView = view.findViewById(2131231635);
        subtitleView = view.findViewById(2131231011);
        descriptionView = view.findViewById(2131231725);
    }

    static class FragmentBaseHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding a destroyed fragment in memory;
         * handleMessage returns once the fragment has been collected.
         */
        final WeakReference<BaseFragment> fragmentRef;

        FragmentBaseHandler(BaseFragment baseFragment){
            fragmentRef = new WeakReference<>(baseFragment);
        }
		
		@SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment baseFragment = fragmentRef.get();
            if (baseFragment == null) {
                return;
            }
            switch (msg.what) {
                // 显示提示
                case 8848:
                    String toastContent = (String) msg.obj;
                    // Empty text and a dead activity both end the show message without touching
                    // the toast.
                    if (TextUtils.isEmpty(toastContent)) {
                        return;
                    }
                    if (!ActivityUtils.isActivityAlive(baseFragment.getActivity())) {
                        return;
                    }
                    // Rebuilds the shared Toast if onCreate has not set it yet.
                    if (baseFragment.toast == null) {
                        baseFragment.toast = Toast.makeText(JiShengApplication.getInstance(),"",Toast.LENGTH_LONG);
                    }
                    baseFragment.toast.setText(toastContent);
                    baseFragment.toast.setGravity(Gravity.CENTER,0,0);
                    baseFragment.toast.show();
                    baseFragment.toastShowing = true;
                    break;
                // 取消提示
                case 17733:
                    baseFragment.toast.cancel();
                    baseFragment.toastShowing = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The first call only sets the flag, and every later call logs. For example, onActivityCreated
     * followed by the first visible hint logs once, on the hint.
     */
    private synchronized void dispatchFirstVisible() {
        if (firstVisibleHandled) {
            logFirstVisible();
        } else {
            firstVisibleHandled = true;
        }
    }
}
