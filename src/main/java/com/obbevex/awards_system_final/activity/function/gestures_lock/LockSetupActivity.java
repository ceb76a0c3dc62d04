/*
 * Lets the user draw a gesture pattern twice and then sends its salted MD5 hash to the server. The
 * request sets a new safety password, or changes the existing one if the cached profile already
 * has gesture verification on. A step counter (1 to 4) drives the flow: onPatternDetected moves it
 * forward and updateStep redraws the tips, buttons and pattern view to match. Each request has its
 * own callback that parses the body (decrypting it when CryptoUtil.encryptionEnabled is on),
 * updates the cached profile flags on success and closes the screen. An error message ending in
 * "401" refreshes the token and then repeats the same request. Leaving the screen sends a cancel
 * request instead of closing it, but only when gesture verification is on and the old password
 * equals the stored gesture password.
 */
package com.obbevex.awards_system_final.activity.function.gestures_lock;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.widget.LockPatternView;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The activity is both the pattern listener and the click listener for the header back button and
 * the reset and confirm buttons, so all user input is handled by its own methods.
 */
public class LockSetupActivity extends ActivityBase implements LockPatternView.OnPatternListener, View.OnClickListener {

    private static final String TAG = "LockSetupActivity";

    private TextView tipText;
    private TextView subTipText;
    LockPatternView patternView;
    private LinearLayout patternLayout;
    private Button resetButton;
    private Button confirmButton;
    /**
     * Current stage: 1 = first drawing, 2 = redraw after a pattern that was too short, 3 = first
     * pattern stored and waiting for confirmation, 4 = second drawing compared against the first.
     * Only initData, the reset button and onPatternDetected change it, and each change is followed
     * by updateStep.
     */
    private int step;
    /**
     * First accepted drawing. It is null until one is stored and is set back to null whenever
     * updateStep runs step 1. The confirm button hashes this list.
     */
    private List<LockPatternView.Cell> choosePattern;
    /**
     * Result of the latest comparison in step 4. updateStep uses it to decide whether the confirm
     * button is enabled.
     */
    private boolean patternMatched = false;

    /**
     * Both values come from the launching intent. verifyWay is -1 when the extra is missing, and
     * submitPattern then fills it in on first use.
     */
    private String oldPassword;
    private int verifyWay;

    /**
     * Must run before anything reads oldPassword, because onBackPressed, onClick and submitPattern
     * all call methods on it.
     */
    private void getIntentData() {
        verifyWay = getIntent().getIntExtra("verifyWay", -1);
        oldPassword = getIntent().getStringExtra("oldVerifyPassword");
    }

    /**
     * Needs the views from initView. Setting step 1 and calling updateStep clears any earlier
     * pattern and choosePattern.
     */
    private void initData() {
        patternView.setOnPatternListener(this);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        step = 1;
        updateStep();
    }

    private void initView() {
        tipText = findViewById(R.id.tip_text);
        subTipText = findViewById(R.id.sub_tip);
        patternView = findViewById(R.id.lockPatternView);
        patternLayout = findViewById(R.id.pattern_layout);
        resetButton = findViewById(R.id.reset_button);
        confirmButton = findViewById(R.id.confirm_button);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // The header back button goes through onClick, so it follows the same cancel-or-close rule
        // as the system back key.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("设置手势");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When verification is on and the old password matches the stored one, the screen stays
        // open and a cancel request is sent with verifyWay 0. The screen closes only when the
        // server confirms the cancel. With no network, or when the server returns result 0, the
        // user stays here.
        if (UserInfo.getInstance().getModel().isIsgesture_verify()
                && oldPassword.equals(SharedPrefs.getString(ResourceUtils.getString(R.string.gesture_pwd), ""))) {
            cancelGesture(0, oldPassword);
        } else {
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks repeated quickly on the same view id are dropped, so one tap cannot start two
        // network requests.
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {
            if (UserInfo.getInstance().getModel().isIsgesture_verify()
                    && oldPassword.equals(SharedPrefs.getString(ResourceUtils.getString(R.string.gesture_pwd), ""))) {
                cancelGesture(0, oldPassword);
            } else {
                JiShengApplication.getInstance().finishActivity(activity);
            }
        } else if (view.getId() == R.id.reset_button) {
            // Going back to step 1 throws away the stored first pattern, so the user draws both
            // patterns again.
            step = 1;
            updateStep();
        } else if (view.getId() == R.id.confirm_button) {
            // 手势图案加盐后做 MD5 再提交
            submitPattern(CommonUtils.md5(LockPatternView.patternToString(choosePattern) + "www.salt-host.example"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_verify);
        // This order matters: the intent data, the header views and the body views must all exist
        // before initData runs updateStep.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * Handles the reply to a first-time setSafetyPassword request. It keeps the loading dialog,
     * the hashed pattern and the activity so the token-refresh path can dismiss the dialog and
     * resubmit.
     */
    private class SetGestureCallback extends Callback<Object> {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A 401 is detected only by the end of the exception message. In that case the loading
            // dialog stays on screen until the refresh listener dismisses it.
            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                CommonUtils.reportError(activity, e);
                ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new SetRefreshCallback(this));
            } else {
                DialogUIUtils.dismiss(dialog);
                CommonUtils.reportError(activity, e);
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                toast("网络错误，设置失败");
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            AppLog.warn(activity.getClass().getSimpleName(), "onResponse");
            DialogUIUtils.dismiss(dialog);
            if (response instanceof AnalyticalModel) {
                AnalyticalModel model = (AnalyticalModel) response;
                if (model.getResult() == 1) {
                    toast("设置成功");
                    UserInfo.getInstance().getModel().setIsgesture_verify(true);
                    UserInfo.getInstance().getModel().setIspwd_verify(false);
                    JiShengApplication.getInstance().finishActivity(activity);
                } else if (model.getResult() == 0) {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    if (model.getMessage() instanceof String) {
                        toast((String) model.getMessage());
                    } else {
                        toast("网络错误，设置失败");
                    }
                }
            } else {
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                toast("网络错误，设置失败");
            }
        }

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            String string;
            AppLog.warn(activity.getClass().getSimpleName(), "parseNetworkResponse");
            if (response != null) {
                AppLog.warn(activity.getClass().getSimpleName(), "" + response.code());
                ResponseBody body = response.body();
                if (body != null) {
                    string = body.string();
                    AppLog.warn(LockSetupActivity.class.getSimpleName(), string);
                    // 仅在加密开关开启时执行解密
                    if (CryptoUtil.encryptionEnabled) {
                        String decrypted = CryptoUtil.decrypt(string);
                        AppLog.warn(LockSetupActivity.class.getSimpleName(), decrypted);
                        if (android.text.TextUtils.isEmpty(decrypted)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                        }
                        string = decrypted;
                    }
                    return new Gson().fromJson(string, AnalyticalModel.class);
                }
            }
            return null;
        }

        final String password;
        final Dialog dialog;
        final LockSetupActivity owner;

        SetGestureCallback(LockSetupActivity activity, Dialog dialog, String password) {
            this.owner = activity;
            this.dialog = dialog;
            this.password = password;
        }

        /**
         * Runs after the 401 refresh. It stores the returned user-info JSON, reloads UserInfo from
         * it and, if that produces a logged-in user, calls submitPattern again with the same hash.
         * If it does not, it falls through to onError.
         */
        final class SetRefreshCallback implements ApiRequestHelper.UserInfoListener {

            @Override
            public void onSuccess(String response) {
                // The old dialog is dismissed first because submitPattern shows a new loading
                // dialog for the retry.
                DialogUIUtils.dismiss(callback.dialog);
                SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), response);
                UserInfo.getInstance().initUserInfo();
                if (UserInfo.getInstance().isLogin()) {
                    // submitPattern reads the gesture flag again from the reloaded profile, so the
                    // retry may use the set request or the change request depending on the fresh
                    // data.
                    callback.owner.submitPattern(callback.password);
                } else {
                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response));
                }
            }

            @Override
            public void onError(Exception e) {
                DialogUIUtils.dismiss(callback.dialog);
                // The account-error dialog is posted with runOnUiThread so it is shown on the main
                // thread. It prefers the current top activity and falls back to this one when
                // there is none.
                callback.owner.activity.runOnUiThread(
                        () -> {
                            Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                            ApiRequestHelper.showAccountErrorDialog(topActivity == null ? callback.owner.activity : topActivity);
                        }
                );
            }
            final SetGestureCallback callback;

            SetRefreshCallback(SetGestureCallback callback) {
                this.callback = callback;
            }
        }
    }

    /**
     * 提交手势密码 @param pattern
     */
    private void submitPattern(String pattern) {
        // With no network, no dialog is shown: the pattern is only marked wrong and a toast
        // appears.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // The callback owns this loading dialog and dismisses it on every outcome.
            Dialog dialog1 = DialogUIUtils.showLoading(activity, "设置中...", true, false, false, true)
                    .show();
            // 未传入验证方式时：旧密码与本地保存的手势密码相同为 0，否则为 1
            if (verifyWay < 0) {
                String currentPassword = SharedPrefs.getString(ResourceUtils.getString(R.string.gesture_pwd), "");
                // Example: with oldPassword "abc" and "abc" stored, the value is 0. With ""
                // stored, it is 1. The result stays in the field, so token-refresh retries reuse
                // it.
                verifyWay = oldPassword.equals(currentPassword) ? 0 : 1;
            }
            // The cached gesture flag picks the request: update when a gesture password already
            // exists, set otherwise. Each request gets a callback of its own type.
            if (UserInfo.getInstance().getModel().isIsgesture_verify()) {
                ApprovalProcessHttpUtils.updateSafetyPassword(UserInfo.getInstance().getModel().getGuid(), verifyWay, oldPassword, pattern, new ChangeGestureCallback(this, dialog1, pattern));
            } else {
                ApprovalProcessHttpUtils.setSafetyPassword(UserInfo.getInstance().getModel().getGuid(), oldPassword, pattern, new SetGestureCallback(this, dialog1, pattern));
            }
        } else {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Same flow as SetGestureCallback, but for the update request; only the success toast text
     * differs. Its refresh listener also resubmits through submitPattern.
     */
    private class ChangeGestureCallback extends Callback<Object> {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                CommonUtils.reportError(activity, e);
                // Passing this lets the refresh listener reach this callback's dialog and hashed
                // pattern.
                ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new ChangeRefreshCallback(this));
            } else {
                DialogUIUtils.dismiss(dialog);
                CommonUtils.reportError(activity, e);
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                toast("网络错误，设置失败");
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            AppLog.warn(activity.getClass().getSimpleName(), "onResponse");
            DialogUIUtils.dismiss(dialog);
            if (response instanceof AnalyticalModel) {
                AnalyticalModel model = (AnalyticalModel) response;
                if (model.getResult() == 1) {
                    toast("修改成功");
                    UserInfo.getInstance().getModel().setIsgesture_verify(true);
                    UserInfo.getInstance().getModel().setIspwd_verify(false);
                    JiShengApplication.getInstance().finishActivity(activity);
                } else if (model.getResult() == 0) {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    if (model.getMessage() instanceof String) {
                        toast((String) model.getMessage());
                    } else {
                        toast("网络错误，设置失败");
                    }
                }
            } else {
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                toast("网络错误，设置失败");
            }
        }

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            String string;
            AppLog.warn(activity.getClass().getSimpleName(), "parseNetworkResponse");
            if (response != null) {
                AppLog.warn(activity.getClass().getSimpleName(), "" + response.code());
                ResponseBody body = response.body();
                if (body != null) {
                    string = body.string();
                    AppLog.warn(LockSetupActivity.class.getSimpleName(), string);
                    // 仅在加密开关开启时执行解密
                    if (CryptoUtil.encryptionEnabled) {
                        String decrypted = CryptoUtil.decrypt(string);
                        AppLog.warn(LockSetupActivity.class.getSimpleName(), decrypted);
                        if (android.text.TextUtils.isEmpty(decrypted)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                        }
                        string = decrypted;
                    }
                    return new Gson().fromJson(string, AnalyticalModel.class);
                }
            }
            return null;
        }

        final String password;
        final Dialog dialog;
        final LockSetupActivity owner;

        ChangeGestureCallback(LockSetupActivity activity, Dialog dialog, String password) {
            this.owner = activity;
            this.dialog = dialog;
            this.password = password;
        }

        /**
         * The refresh listener for the change request. It stores the new user info, reloads it and
         * resubmits the same hash, or shows the account-error dialog when the reload does not
         * produce a logged-in user.
         */
        final class ChangeRefreshCallback implements ApiRequestHelper.UserInfoListener {

            @Override
            public void onSuccess(String response) {
                DialogUIUtils.dismiss(callback.dialog);
                SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), response);
                UserInfo.getInstance().initUserInfo();
                if (UserInfo.getInstance().isLogin()) {
                    callback.owner.submitPattern(callback.password);
                } else {
                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response));
                }
            }

            @Override
            public void onError(Exception e) {
                DialogUIUtils.dismiss(callback.dialog);
                callback.owner.activity.runOnUiThread(
                        () -> {
                            Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                            ApiRequestHelper.showAccountErrorDialog(topActivity == null ? callback.owner.activity : topActivity);
                        }
                );
            }
            final ChangeGestureCallback callback;

            ChangeRefreshCallback(ChangeGestureCallback callback) {
                this.callback = callback;
            }
        }
    }

    /**
     * 取消手势密码
     */
    final void cancelGesture(int verifyWay, String normalPassword) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "设置中...", true, false, false, true)
                    .show();
            ApprovalProcessHttpUtils.cancelSafetyPassword(UserInfo.getInstance().getModel().getGuid(), verifyWay, normalPassword, new CancelGestureCallback(this, dialog, verifyWay, normalPassword));
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Handles the reply to the cancel request. Unlike the set and change callbacks, it never
     * changes the pattern view, because the user is leaving the screen rather than drawing.
     */
    private class CancelGestureCallback extends Callback<Object> {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                CommonUtils.reportError(activity, e);
                // On 401 the refresh listener calls cancelGesture again, which shows its own
                // loading dialog.
                ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new CancelRefreshCallback(this));
            } else {
                DialogUIUtils.dismiss(dialog);
                CommonUtils.reportError(activity, e);
                toast("网络错误，设置失败");
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            AppLog.warn(TAG, "onResponse");
            DialogUIUtils.dismiss(dialog);
            if (response instanceof AnalyticalModel) {
                AnalyticalModel model = (AnalyticalModel) response;
                // A successful cancel turns off both the gesture and the password verification
                // flags in the cached profile before the screen closes. Result 0 keeps the screen
                // open and shows the server message.
                if (model.getResult() == 1) {
                    toast("手势验证已取消！");
                    UserInfo.getInstance().getModel().setIspwd_verify(false);
                    UserInfo.getInstance().getModel().setIsgesture_verify(false);
                    JiShengApplication.getInstance().finishActivity(activity);
                } else if (model.getResult() == 0) {
                    if (model.getMessage() instanceof String) {
                        toast((String) model.getMessage());
                    } else {
                        toast("网络错误，设置失败");
                    }
                }
            } else {
                toast("网络错误，设置失败");
            }
        }

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            String string;
            AppLog.warn(TAG, "parseNetworkResponse");
            if (response != null) {
                AppLog.warn(TAG, "" + response.code());
                ResponseBody body = response.body();
                if (body != null) {
                    string = body.string();
                    AppLog.warn(TAG, string);
                    // 仅在加密开关开启时执行解密
                    if (CryptoUtil.encryptionEnabled) {
                        String decrypted = CryptoUtil.decrypt(string);
                        AppLog.warn(TAG, decrypted);
                        if (android.text.TextUtils.isEmpty(decrypted)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                        }
                        string = decrypted;
                    }
                    return new Gson().fromJson(string, AnalyticalModel.class);
                }
            }
            return null;
        }

        final int verifyWay;
        final String password;
        final Dialog dialog;
        final LockSetupActivity owner;

        CancelGestureCallback(LockSetupActivity activity, Dialog dialog, int verifyWay, String password) {
            this.owner = activity;
            this.dialog = dialog;
            this.verifyWay = verifyWay;
            this.password = password;
        }

        /**
         * After a good refresh it calls cancelGesture with the saved verifyWay and password. If
         * the reloaded user is not logged in, it shows the account-error dialog.
         */
        final class CancelRefreshCallback implements ApiRequestHelper.UserInfoListener {

            @Override
            public void onSuccess(String response) {
                DialogUIUtils.dismiss(callback.dialog);
                SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), response);
                UserInfo.getInstance().initUserInfo();
                if (UserInfo.getInstance().isLogin()) {
                    callback.owner.cancelGesture(callback.verifyWay, callback.password);
                } else {
                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response));
                }
            }

            @Override
            public void onError(Exception e) {
                DialogUIUtils.dismiss(callback.dialog);
                callback.owner.runOnUiThread(
                        () -> {
                            Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                            ApiRequestHelper.showAccountErrorDialog(topActivity == null ? callback.owner.activity : topActivity);
                        }
                );
            }
            final CancelGestureCallback callback;

            CancelRefreshCallback(CancelGestureCallback callback) {
                this.callback = callback;
            }
        }
    }

    /**
     * The start, cleared and cell-added events only log. All state changes happen in
     * onPatternDetected.
     */
    @Override
    public void onPatternStart() {
        AppLog.warn(TAG, "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        AppLog.warn(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        AppLog.warn(TAG, "onPatternCellAdded");
    }

    /**
     * Example: drawing 3 cells in step 1 gives step 2. Drawing 5 cells then stores a copy as
     * choosePattern and moves to step 3. Drawing the same 5 cells again gives step 4 with a match.
     * The length check applies only in steps 1 and 2, so a short second drawing is simply compared
     * and does not match.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        AppLog.warn(TAG, "onPatternDetected");
        if (pattern.size() < 4 && (step == 1 || step == 2)) { //当第一次绘制或者要求更改密码,绘制不符合，需要重新绘制
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // Step 2 only changes the prompt. choosePattern is still null here, so the next
            // drawing of at least four cells becomes the first pattern.
            step = 2;  //再次设置密码
            updateStep();
            return;
        }
        if (choosePattern == null) {
            // Stores a copy, so later changes to the list passed in cannot alter the stored
            // pattern.
            choosePattern = new ArrayList<>(pattern);
            AppLog.warn(TAG, "choosePattern size = " + choosePattern.size());
            step = 3;  //确认密码
            updateStep();
            return;
        }
        AppLog.warn(TAG, "choosePattern size = " + choosePattern.size());
        AppLog.warn(TAG, "pattern size = " + pattern.size());
        // List equality compares the cells element by element and in order, so the same cells
        // drawn in a different order do not match.
        if (choosePattern.equals(pattern)) {
            AppLog.warn(TAG, "pattern size = " + pattern.size());
            patternMatched = true;
        } else {
            patternMatched = false;
        }
        // Every comparison ends in step 4 whether it matched or not. choosePattern is kept, so the
        // user can try the confirmation drawing again without resetting.
        step = 4;
        updateStep();
    }

    private void updateStep() {
        switch (step) {
            case 1:
                tipText.setText(getResources().getString(R.string.set_gesture_password));
                subTipText.setVisibility(View.VISIBLE);
                subTipText.setText(getResources().getString(R.string.at_least_fou_chars));
                patternLayout.setVisibility(View.GONE);
                // Step 1 is the only place that clears choosePattern and patternMatched. The reset
                // button depends on this.
                choosePattern = null;
                patternMatched = false;
                patternView.clearPattern();
                patternView.resetState();
                break;
            case 2:
                tipText.setText(getResources().getString(R.string.try_gesture_again));
                subTipText.setVisibility(View.VISIBLE);
                subTipText.setText(getResources().getString(R.string.at_least_fou_chars));
                patternLayout.setVisibility(View.GONE);
                break;
            case 3:
                tipText.setText(getResources().getString(R.string.confirm_gesture_password));
                subTipText.setVisibility(View.INVISIBLE);
                // The mismatch hint is set here while the view is invisible, and step 4 shows it
                // when the drawings differ.
                subTipText.setText(getResources().getString(R.string.two_times_different_please_set_again));
                patternLayout.setVisibility(View.VISIBLE);
                patternView.clearPattern();
                patternView.resetState();
                // Confirmation starts disabled and becomes enabled only when step 4 finds a match.
                confirmButton.setEnabled(false);
                confirmButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_alertdialog_disable, null));
                break;
            case 4:
                patternLayout.setVisibility(View.VISIBLE);
                if (patternMatched) {
                    subTipText.setVisibility(View.INVISIBLE);
                    confirmButton.setEnabled(true);
                    confirmButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.alertdialog_commom_btn_1, null));
                    patternView.setCorrectState();
                } else {
                    subTipText.setVisibility(View.VISIBLE);
                    subTipText.setText(getResources().getString(R.string.two_times_different_please_set_again));
                    confirmButton.setEnabled(false);
                    confirmButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_alertdialog_disable, null));
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    patternView.resetState();
                }
                break;
        }
    }
}
