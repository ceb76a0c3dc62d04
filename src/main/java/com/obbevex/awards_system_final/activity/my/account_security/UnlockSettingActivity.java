/*
 * Screen where the user turns password unlock and gesture unlock on or off, and resets the
 * gesture. Clicks on the two switches and the gesture row go either through LockActivity, which
 * checks the gesture and returns its result to a registered launcher, or through requestPassword's
 * input dialog, which hashes the typed password and calls one of four server operations. Each
 * operation shows a loading dialog and passes it to its own Callback. That callback parses the
 * reply into AnalyticalModel, updates the flags on the shared UserInfo model and redraws the
 * switches. On an error whose message ends in 401, it refreshes the login with the refresh token
 * and repeats the same operation.
 */
package com.obbevex.awards_system_final.activity.my.account_security;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.function.gestures_lock.LockActivity;
import com.obbevex.awards_system_final.activity.function.gestures_lock.LockSetupActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UnlockSettingActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Log tag for AppLog, also passed to fetchUserInfo as the caller's tag.
     */
    private static final String TAG = "UnlockSettingActivity";

    /**
     * SwitchCompat flips its checked state before the click listener runs, so onClick sees the
     * state the user asked for, not the saved one.
     */
    private SwitchCompat pwdSwitch;
    private SwitchCompat gestureSwitch;
    private LinearLayout gestureLayout;
    /**
     * The hint and the gesture row are shown only while the gesture verify flag is on; see
     * refreshState.
     */
    private View gestureHint;

    // 验证手势的启动器，必须在界面启动前注册
    private final ActivityResultLauncher<Intent> pwdLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();
        // The extras are not read here; an OK result with any data just opens the password dialog
        // in setup mode, way 0.
        if (result.getResultCode() == RESULT_OK && data != null) {
            requestPassword(0);
        }
    });

    /**
     * Used when the gesture switch is turned off: the gesture is checked first, then all
     * verification is cancelled with what LockActivity returned.
     */
    private final ActivityResultLauncher<Intent> clearLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            int verifyWay = data.getIntExtra("verifyWay", -1);
            String oldPassword = data.getStringExtra("oldVerifyPassword");
            // When LockActivity returns no verifyWay (-1), the way is derived by comparing the
            // returned password with the one stored in SharedPrefs: equal gives 0, anything else
            // gives 1.
            if (verifyWay < 0) {
                String savePassword = SharedPrefs.getString(ResourceUtils.getString(R.string.key_password), "");
                if (oldPassword.equals(savePassword)) {
                    verifyWay = 0;
                } else {
                    verifyWay = 1;
                }
            }
            // The resolved way and the returned password go to cancelSafetyPassword as they are;
            // they are not hashed here.
            clearVerify(verifyWay, oldPassword);
        }
    });

    /**
     * Used by the gesture row: after a successful gesture check, the way and password are
     * forwarded so LockSetupActivity can record a new gesture.
     */
    private final ActivityResultLauncher<Intent> gestureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            int verifyWay = data.getIntExtra("verifyWay", -1);
            String oldPassword = data.getStringExtra("oldVerifyPassword");
            if (verifyWay < 0) {
                String savePassword = SharedPrefs.getString(ResourceUtils.getString(R.string.key_password), "");
                if (oldPassword.equals(savePassword)) {
                    verifyWay = 0;
                } else {
                    verifyWay = 1;
                }
            }
            Intent intent = new Intent(activity, LockSetupActivity.class);
            intent.putExtra("verifyWay", verifyWay);
            intent.putExtra("oldVerifyPassword", oldPassword);
            // Started without a result, so this screen learns of a new gesture only when onResume
            // calls refreshState and reads UserInfo.
            startActivity(intent);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_setting_);
        // Order matters: the header and views must be found before initData attaches listeners, or
        // the listener calls would hit null fields.
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws both switches from UserInfo each time the screen returns, for example after
        // LockSetupActivity closes.
        refreshState();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // back, title, rightSetting, empty and update are header views provided by ActivityBase;
        // only back stays visible and is routed to onClick.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("解锁设置");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        gestureHint = findViewById(R.id.gesture_hint);
        gestureLayout = findViewById(R.id.gesture_layout);
        pwdSwitch = findViewById(R.id.pwd_switch);
        gestureSwitch = findViewById(R.id.gesture_switch);

    }

    private void initData() {
        // The back button gets its listener in initHeader; the three views here complete the set
        // that onClick handles.
        pwdSwitch.setOnClickListener(this);
        gestureSwitch.setOnClickListener(this);
        gestureLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles activities started for a request code: 0 opens the password dialog in setup
        // mode, 1 opens LockSetupActivity, 2 cancels verification. Other codes are only logged.
        AppLog.warn(TAG, "requestCode=" + requestCode + ":resultCode=" + resultCode);
        if (resultCode == RESULT_OK && data != null) {
            int verifyWay = data.getIntExtra("verifyWay", -1);
            String oldPassword = data.getStringExtra("oldVerifyPassword");
            // Same fallback as in the launchers: a missing verifyWay becomes 0 when the returned
            // password matches the stored one, otherwise 1.
            if (verifyWay < 0) {
                String savePassword = SharedPrefs.getString(ResourceUtils.getString(R.string.key_password), "");
                if (oldPassword.equals(savePassword)) {
                    verifyWay = 0;
                } else {
                    verifyWay = 1;
                }
            }
            if (requestCode == 0) {//密码解锁设置
                requestPassword(0);
            } else if (requestCode == 1) {//手势设置
                Intent intent = new Intent(activity, LockSetupActivity.class);
                intent.putExtra("verifyWay", verifyWay);
                intent.putExtra("oldVerifyPassword", oldPassword);
                startActivity(intent);
            } else if (requestCode == 2) {//取消验证
                clearVerify(verifyWay, oldPassword);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A second quick click on the same view id is dropped, so no second dialog or activity is
        // started.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {// 头部--返回
            // Finishing goes through the application so it can remove this activity from its own
            // activity list.
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.pwd_switch) {
            // An unchecked switch here means the user just turned password unlock off: way 2 asks
            // for the password, then calls clearGestureLock.
            if (!pwdSwitch.isChecked()) {
                requestPassword(2);
            } else {
                // Turning password unlock on while gesture unlock is active needs a gesture check
                // first; pwdLauncher then opens the password setup dialog.
                if (gestureSwitch.isChecked()) {
                    // 先验证手势，再设置密码
                    Intent intent = new Intent(activity, LockActivity.class);
                    pwdLauncher.launch(intent);
                } else {//密码解锁直接跳到密码设置
                    requestPassword(0);
                }
            }

        } else if (v.getId() == R.id.gesture_switch) {
            // Gesture switch just turned off: the gesture is checked through clearLauncher, which
            // then calls clearVerify.
            if (!gestureSwitch.isChecked()) {
                // 先验证手势，再取消验证
                Intent intent = new Intent(activity, LockActivity.class);
                clearLauncher.launch(intent);
            } else {
                // Gesture switch just turned on: way 1 asks for the password and verifies it with
                // the server before LockSetupActivity opens.
                requestPassword(1);
            }
        } else if (v.getId() == R.id.gesture_layout) {
            // 启动验证手势并跳转到手势设置页面
            Intent intent = new Intent(activity, LockActivity.class);
            // The row appears only while gesture unlock is on; it checks the current gesture
            // before allowing a new one.
            gestureLauncher.launch(intent);
        }
    }

    /**
     * 状态刷新
     */
    final void refreshState() {
        // The switches mirror the local model flags, not the server, so any switch flipped by a
        // click goes back unless a callback changed the flag first.
        pwdSwitch.setChecked(UserInfo.getInstance().getModel().isIspwd_verify());
        gestureSwitch.setChecked(UserInfo.getInstance().getModel().isIsgesture_verify());
        if (UserInfo.getInstance().getModel().isIsgesture_verify()) {
            gestureHint.setVisibility(View.VISIBLE);
            gestureLayout.setVisibility(View.VISIBLE);
        } else {
            gestureHint.setVisibility(View.GONE);
            gestureLayout.setVisibility(View.GONE);
        }
    }

    // 验证解锁密码
    final void requestPassword(int way) {
        // way selects what happens after valid input: 0 sets a new password, 1 verifies before
        // gesture setup, 2 cancels password unlock. cancel() redraws the switches so a flipped
        // switch goes back.
        ApiRequestHelper.showInputDialog(activity, new ApiRequestHelper.InputListener() {
            @Override
            public void onConfirm(String pwd) {
                if (TextUtils.isEmpty(pwd)) {
                    // The dialog reopens with the same way before the toast, so it keeps asking
                    // until the input is valid or the user cancels.
                    requestPassword(way);
                    toast("密码不能为空");
                } else if (ValidateUtils.isValidPassword(pwd)) {
                    // Only the MD5 of the password with a fixed suffix appended is passed on; the
                    // typed text goes no further.
                    String pwdMd5 = CommonUtils.md5(pwd + "www.salt-host.example");
                    if (way == 0) {//密码解锁设置
                        savePassword(way, pwdMd5);
                    } else if (way == 1) {//手势设置
                        // The server type is 0 when password verify is already on and 3 otherwise.
                        // On success the same number is sent to LockSetupActivity as verifyWay.
                        if (UserInfo.getInstance().getModel().isIspwd_verify()) {
                            verifyPassword(way, 0, pwdMd5);
                        } else {
                            verifyPassword(way, 3, pwdMd5);
                        }
                    } else if (way == 2) {//取消验证
                        // way 2 reaches the cancelPassword endpoint through clearGestureLock and
                        // ClearVerifyCallback.
                        clearGestureLock(way, pwdMd5);
                    }
                } else {
                    requestPassword(way);
                    toast("密码格式不正确,请重新输入");
                }
            }

            @Override
            public void cancel() {
                refreshState();
            }
        });
    }

    // 验证密码
    final void verifyPassword(int way, int type, String password) {
        // Offline, nothing is sent: the dialog reopens with the same way and a toast explains why.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // The loading dialog is passed into the callback, which dismisses it on every path
            // except a 401, where the refresh listener dismisses it.
            Dialog dialog = DialogUIUtils.showLoading(activity, "验证中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.verifySafetyPassword(UserInfo.getInstance().getModel().getGuid(), type, password, new VerifyCallback(this, dialog, way, type, password));
        } else {
            requestPassword(way);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Keeps everything needed to repeat verifyPassword after a login refresh: the owner screen,
     * the open dialog, the way, the server type and the hashed password.
     */
    class VerifyCallback extends Callback {
        final UnlockSettingActivity owner;
        final Dialog dialog;
        final int way;
        final int type;
        final String password;

        public VerifyCallback(UnlockSettingActivity owner, Dialog dialog, int way, int type, String password) {
            this.owner = owner;
            this.dialog = dialog;
            this.way = way;
            this.type = type;
            this.password = password;
        }

        @Override
        public void onError(Call e, Exception error, int id) {
            // A 401 is recognised only by the message suffix. The loading dialog stays open while
            // the refresh token is exchanged.
            if (error != null && error.getMessage() != null && error.getMessage().endsWith("401")) {
                CommonUtils.reportError(owner.activity, error);
                ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RefreshLoginListener(this));
            } else {
                DialogUIUtils.dismiss(dialog);
                CommonUtils.reportError(owner.activity, error);
                owner.toast("网络错误，验证失败");
                // Any other failure reopens the dialog with the same way, so the user can retry.
                owner.requestPassword(way);
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            AppLog.warn(TAG, "onResponse");
            DialogUIUtils.dismiss(dialog);
            if (response instanceof AnalyticalModel) {
                AnalyticalModel result = (AnalyticalModel) response;
                // Result 1 opens LockSetupActivity with the server type as verifyWay. Result 0
                // reopens the dialog with the server's message, or a generic one when the message
                // is not a String. Any other result value only closes the loading dialog.
                if (result.getResult() == 1) {//验证成功，进入下一步
                    Intent intent = new Intent(owner.activity, LockSetupActivity.class);
                    intent.putExtra("verifyWay", type);
                    intent.putExtra("oldVerifyPassword", password);
                    owner.startActivity(intent);
                } else if (result.getResult() == 0) {//验证失败
                    owner.requestPassword(way);
                    if (result.getMessage() instanceof String) {
                        owner.toast((String) result.getMessage());
                    } else {
                        owner.toast("网络错误，验证失败");
                    }
                }
            } else {
                // A null result from parseNetworkResponse, or any object that is not
                // AnalyticalModel, is treated as a failure.
                owner.requestPassword(way);
                owner.toast("网络错误，验证失败");
            }
        }

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            AppLog.warn(TAG, "parseNetworkResponse");
            // Returns null when there is no response or body, which onResponse treats as a
            // failure.
            if (response != null) {
                AppLog.warn(TAG, "" + response.code());
                ResponseBody body = response.body();
                if (body != null) {
                    // OkHttp lets a response body be read only once, so the text is kept in
                    // responseStr and reused for decryption and parsing.
                    String responseStr = body.string();
                    AppLog.warn(TAG, responseStr);
                    // When CryptoUtil.encryptionEnabled is set, the body is decrypted first. An
                    // empty result throws with the raw text attached instead of parsing an empty
                    // string.
                    if (CryptoUtil.encryptionEnabled) {
                        String newStr = CryptoUtil.decrypt(responseStr);
                        AppLog.warn(TAG, newStr);
                        if (TextUtils.isEmpty(newStr)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseStr);
                        }
                        responseStr = newStr;
                    }
                    // Gson maps the JSON onto AnalyticalModel; onResponse only reads its result
                    // code and message.
                    return new Gson().fromJson(responseStr, AnalyticalModel.class);
                }
            }
            return null;
        }

        /**
         * Handles the outcome of the refresh-token exchange for a verify request that got a 401.
         */
        class RefreshLoginListener implements ApiRequestHelper.UserInfoListener {
            final VerifyCallback callback;

            public RefreshLoginListener(VerifyCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onSuccess(String response) {
                // The old loading dialog is closed here because the repeated verifyPassword call
                // opens a new one.
                DialogUIUtils.dismiss(callback.dialog);
                // 保存用户信息
                SharedPrefs.putString(ResourceUtils.getString(R.string.key_user_info), response);
                // The refreshed user JSON is saved first, then UserInfo is rebuilt from it.
                // isLogin decides whether the request is repeated.
                UserInfo.getInstance().initUserInfo();
                if (UserInfo.getInstance().isLogin()) {
                    callback.owner.verifyPassword(callback.way, callback.type, callback.password);
                } else {
                    // A reply that does not yield a login is passed to this listener's own
                    // onError, so it ends in the account error dialog.
                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response));
                }
            }

            @Override
            public void onError(Exception error) {
                DialogUIUtils.dismiss(callback.dialog);
                // The account error dialog is posted to the UI thread and shown on the top
                // activity if there is one, otherwise on this screen.
                callback.owner.runOnUiThread(() -> {
                    Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                    ApiRequestHelper.showAccountErrorDialog(topActivity == null ? callback.owner.activity : topActivity);
                });
            }
        }
    }

    //安保密码设置
    final void savePassword(int way, String password) {
        // Reached only with way 0 from requestPassword, or from PasswordSetCallback's retry.
        // Offline, the dialog reopens.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "设置中...", true, false, false, true).show();
            // Sends the hashed password to setPassword for the current user's guid.
            ApprovalProcessHttpUtils.setPassword(UserInfo.getInstance().getModel().getGuid(), password, new PasswordSetCallback(this, dialog, way, password));
        } else {
            requestPassword(way);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Holds the owner, the dialog, the way and the hashed password, so savePassword can be
     * repeated after a login refresh.
     */
    class PasswordSetCallback extends Callback {
        final UnlockSettingActivity owner;
        final Dialog dialog;
        final int way;
        final String password;

        public PasswordSetCallback(UnlockSettingActivity owner, Dialog dialog, int way, String password) {
            this.owner = owner;
            this.dialog = dialog;
            this.way = way;
            this.password = password;
        }

        @Override
        public void onError(Call e, Exception error, int id) {
            // Same 401 handling as VerifyCallback: the dialog stays open, the token is refreshed,
            // and RefreshLoginListener repeats savePassword.
            if (error != null && error.getMessage() != null && error.getMessage().endsWith("401")) {
                CommonUtils.reportError(owner.activity, error);
                ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RefreshLoginListener(this));
            } else {
                DialogUIUtils.dismiss(dialog);
                CommonUtils.reportError(owner.activity, error);
                owner.toast("网络错误，设置失败");
                // Other errors close the dialog and ask for the password again in the same way.
                owner.requestPassword(way);
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            AppLog.warn(TAG, "onResponse");
            DialogUIUtils.dismiss(dialog);
            if (response instanceof AnalyticalModel) {
                AnalyticalModel result = (AnalyticalModel) response;
                if (result.getResult() == 1) {//设置成功
                    owner.toast("设置成功！");
                    // Only the local model flags are updated: password unlock on, gesture unlock
                    // off. refreshState then redraws the switches and hides the gesture row.
                    UserInfo.getInstance().getModel().setIspwd_verify(true);
                    UserInfo.getInstance().getModel().setIsgesture_verify(false);//如果以前设置过手势，这里将无效
                    owner.refreshState();
                } else if (result.getResult() == 0) {//设置失败
                    // A result of 0 keeps the user in the dialog loop and shows the server message
                    // when it is a String.
                    owner.requestPassword(way);
                    if (result.getMessage() instanceof String) {
                        owner.toast((String) result.getMessage());
                    } else {
                        owner.toast("网络错误，设置失败");
                    }
                }
            } else {
                owner.requestPassword(way);
                owner.toast("网络错误，设置失败");
            }
        }

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            AppLog.warn(TAG, "parseNetworkResponse");
            if (response != null) {
                AppLog.warn(TAG, "" + response.code());
                ResponseBody body = response.body();
                if (body != null) {
                    String responseStr = body.string();
                    AppLog.warn(TAG, responseStr);
                    // Same decryption and parsing as in VerifyCallback; an empty decrypted text
                    // throws instead of being parsed.
                    if (CryptoUtil.encryptionEnabled) {
                        String newStr = CryptoUtil.decrypt(responseStr);
                        AppLog.warn(TAG, newStr);
                        if (TextUtils.isEmpty(newStr)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseStr);
                        }
                        responseStr = newStr;
                    }
                    return new Gson().fromJson(responseStr, AnalyticalModel.class);
                }
            }
            return null;
        }

        class RefreshLoginListener implements ApiRequestHelper.UserInfoListener {
            final PasswordSetCallback callback;

            public RefreshLoginListener(PasswordSetCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onSuccess(String response) {
                // The old dialog is closed before savePassword opens a new loading dialog for the
                // retry.
                DialogUIUtils.dismiss(callback.dialog);
                // 保存用户信息
                SharedPrefs.putString(ResourceUtils.getString(R.string.key_user_info), response);
                UserInfo.getInstance().initUserInfo();
                if (UserInfo.getInstance().isLogin()) {
                    // Repeats the password setup with the same way and hash once UserInfo reports
                    // a login again.
                    callback.owner.savePassword(callback.way, callback.password);
                } else {
                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response));
                }
            }

            @Override
            public void onError(Exception error) {
                // A failed refresh closes the dialog and shows the account error on the UI thread.
                DialogUIUtils.dismiss(callback.dialog);
                callback.owner.runOnUiThread(() -> {
                    Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                    ApiRequestHelper.showAccountErrorDialog(topActivity == null ? callback.owner.activity : topActivity);
                });
            }
        }
    }

    //取消所有验证
    final void clearVerify(int way, String password) {
        // way is the 0 or 1 resolved from the gesture check, and password is the value returned by
        // LockActivity; both go to cancelSafetyPassword.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "设置中...", true, false, false, true).show();
            // The reply goes to ClearGestureCallback, which clears both unlock flags on success.
            ApprovalProcessHttpUtils.cancelSafetyPassword(UserInfo.getInstance().getModel().getGuid(), way, password, new ClearGestureCallback(this, dialog, way, password));
        } else {
            requestPassword(way);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Holds the owner, the dialog, the way and the password so clearVerify can be repeated after a
     * login refresh.
     */
    class ClearGestureCallback extends Callback {
        final UnlockSettingActivity owner;
        final Dialog dialog;
        final int way;
        final String password;

        public ClearGestureCallback(UnlockSettingActivity owner, Dialog dialog, int way, String password) {
            this.owner = owner;
            this.dialog = dialog;
            this.way = way;
            this.password = password;
        }

        @Override
        public void onError(Call e, Exception error, int id) {
            // On a 401 the token is refreshed and clearVerify repeats with the same way and
            // password. Other errors reopen the password dialog with this way.
            if (error != null && error.getMessage() != null && error.getMessage().endsWith("401")) {
                CommonUtils.reportError(owner.activity, error);
                ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RefreshLoginListener(this));
            } else {
                DialogUIUtils.dismiss(dialog);
                CommonUtils.reportError(owner.activity, error);
                owner.toast("网络错误，设置失败");
                // This way is 0 or 1 from the gesture check, so the reopened dialog uses
                // requestPassword's set-password or verify branch, not the cancel branch.
                owner.requestPassword(way);
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            AppLog.warn(TAG, "onResponse");
            DialogUIUtils.dismiss(dialog);
            if (response instanceof AnalyticalModel) {
                AnalyticalModel result = (AnalyticalModel) response;
                if (result.getResult() == 1) {//设置成功
                    owner.toast("验证已取消！");
                    // Success turns off both password and gesture verify locally, so refreshState
                    // shows both switches off and hides the gesture row.
                    UserInfo.getInstance().getModel().setIspwd_verify(false);
                    UserInfo.getInstance().getModel().setIsgesture_verify(false);
                    owner.refreshState();
                } else if (result.getResult() == 0) {//设置失败
                    // A result of 0 reopens the dialog and shows the server message when it is a
                    // String.
                    owner.requestPassword(way);
                    if (result.getMessage() instanceof String) {
                        owner.toast((String) result.getMessage());
                    } else {
                        owner.toast("网络错误，设置失败");
                    }
                }
            } else {
                owner.requestPassword(way);
                owner.toast("网络错误，设置失败");
            }
        }

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            AppLog.warn(TAG, "parseNetworkResponse");
            if (response != null) {
                AppLog.warn(TAG, "" + response.code());
                ResponseBody body = response.body();
                if (body != null) {
                    String responseStr = body.string();
                    AppLog.warn(TAG, responseStr);
                    // Same decryption and parsing as in the other callbacks; a null response or
                    // body yields null.
                    if (CryptoUtil.encryptionEnabled) {
                        String newStr = CryptoUtil.decrypt(responseStr);
                        AppLog.warn(TAG, newStr);
                        if (TextUtils.isEmpty(newStr)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseStr);
                        }
                        responseStr = newStr;
                    }
                    return new Gson().fromJson(responseStr, AnalyticalModel.class);
                }
            }
            return null;
        }

        class RefreshLoginListener implements ApiRequestHelper.UserInfoListener {
            final ClearGestureCallback callback;

            public RefreshLoginListener(ClearGestureCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onSuccess(String response) {
                // The dialog is closed before clearVerify opens a new one for the retry.
                DialogUIUtils.dismiss(callback.dialog);
                // 保存用户信息
                SharedPrefs.putString(ResourceUtils.getString(R.string.key_user_info), response);
                UserInfo.getInstance().initUserInfo();
                if (UserInfo.getInstance().isLogin()) {
                    // The retry uses the original way and the unhashed password from the gesture
                    // check.
                    callback.owner.clearVerify(callback.way, callback.password);
                } else {
                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response));
                }
            }

            @Override
            public void onError(Exception error) {
                // Shows the account error on the top activity, falling back to this screen, on the
                // UI thread.
                DialogUIUtils.dismiss(callback.dialog);
                callback.owner.runOnUiThread(() -> {
                    Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                    ApiRequestHelper.showAccountErrorDialog(topActivity == null ? callback.owner.activity : topActivity);
                });
            }
        }
    }

    //取消密码解锁
    final void clearGestureLock(int way, String password) {
        // Called from requestPassword with way 2 and from its own retry. Offline, the dialog
        // reopens in cancel mode.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "设置中...", true, false, false, true).show();
            // Sends the MD5 hash to cancelPassword; the reply goes to ClearVerifyCallback.
            ApprovalProcessHttpUtils.cancelPassword(UserInfo.getInstance().getModel().getGuid(), password, new ClearVerifyCallback(this, dialog, way, password));
        } else {
            requestPassword(way);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Holds the owner, the dialog, the way (2) and the hashed password so clearGestureLock can be
     * repeated after a login refresh.
     */
    class ClearVerifyCallback extends Callback {
        final UnlockSettingActivity owner;
        final Dialog dialog;
        final int way;
        final String password;

        public ClearVerifyCallback(UnlockSettingActivity owner, Dialog dialog, int way, String password) {
            this.owner = owner;
            this.dialog = dialog;
            this.way = way;
            this.password = password;
        }

        @Override
        public void onError(Call e, Exception error, int id) {
            // On a 401 the token is refreshed and clearGestureLock repeats. Other errors reopen
            // the dialog in cancel mode.
            if (error != null && error.getMessage() != null && error.getMessage().endsWith("401")) {
                CommonUtils.reportError(owner.activity, error);
                ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RefreshLoginListener(this));
            } else {
                DialogUIUtils.dismiss(dialog);
                CommonUtils.reportError(owner.activity, error);
                owner.toast("网络错误，设置失败");
                owner.requestPassword(way);
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            AppLog.warn(TAG, "onResponse");
            DialogUIUtils.dismiss(dialog);
            if (response instanceof AnalyticalModel) {
                AnalyticalModel result = (AnalyticalModel) response;
                if (result.getResult() == 1) {//设置成功
                    owner.toast("验证已取消！");
                    // Cancelling password unlock also clears the gesture flag, the same as
                    // ClearGestureCallback does.
                    UserInfo.getInstance().getModel().setIspwd_verify(false);
                    UserInfo.getInstance().getModel().setIsgesture_verify(false);
                    owner.refreshState();
                } else if (result.getResult() == 0) {//设置失败
                    // Failure returns to the password dialog with way 2 and shows the server
                    // message when it is a String.
                    owner.requestPassword(way);
                    if (result.getMessage() instanceof String) {
                        owner.toast((String) result.getMessage());
                    } else {
                        owner.toast("网络错误，设置失败");
                    }
                }
            } else {
                owner.requestPassword(way);
                owner.toast("网络错误，设置失败");
            }
        }

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            AppLog.warn(TAG, "parseNetworkResponse");
            if (response != null) {
                AppLog.warn(TAG, "" + response.code());
                ResponseBody body = response.body();
                if (body != null) {
                    String responseStr = body.string();
                    AppLog.warn(TAG, responseStr);
                    // Decrypts when encryption is enabled and rejects an empty result, as the
                    // other callbacks do, before mapping to AnalyticalModel.
                    if (CryptoUtil.encryptionEnabled) {
                        String newStr = CryptoUtil.decrypt(responseStr);
                        AppLog.warn(TAG, newStr);
                        if (TextUtils.isEmpty(newStr)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseStr);
                        }
                        responseStr = newStr;
                    }
                    return new Gson().fromJson(responseStr, AnalyticalModel.class);
                }
            }
            return null;
        }

        class RefreshLoginListener implements ApiRequestHelper.UserInfoListener {
            final ClearVerifyCallback callback;

            public RefreshLoginListener(ClearVerifyCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onSuccess(String response) {
                // The old dialog is closed so the retried clearGestureLock can show its own.
                DialogUIUtils.dismiss(callback.dialog);
                // 保存用户信息
                SharedPrefs.putString(ResourceUtils.getString(R.string.key_user_info), response);
                UserInfo.getInstance().initUserInfo();
                if (UserInfo.getInstance().isLogin()) {
                    // Repeats cancelPassword with the same hash once the login is restored.
                    callback.owner.clearGestureLock(callback.way, callback.password);
                } else {
                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response));
                }
            }

            @Override
            public void onError(Exception error) {
                // A failed refresh ends with the account error dialog on the UI thread, shown on
                // the top activity or on this screen.
                DialogUIUtils.dismiss(callback.dialog);
                callback.owner.runOnUiThread(() -> {
                    Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                    ApiRequestHelper.showAccountErrorDialog(topActivity == null ? callback.owner.activity : topActivity);
                });
            }
        }
    }
}
