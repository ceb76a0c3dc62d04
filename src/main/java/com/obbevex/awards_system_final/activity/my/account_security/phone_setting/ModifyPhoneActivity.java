/*
 * Lets the current user bind a phone number to the account, or replace the bound one, using an SMS
 * code. onClick snapshots both inputs through readInputs and checks the number, then calls
 * sendCode or submitPhoneChange. Each of those shows a loading dialog and turns the reply into an
 * AnalyticalModel in parseNetworkResponse, decrypting first when CryptoUtil.encryptionEnabled is
 * set. A result of 1 is taken as success, and a result of 0 shows the server's message. A submit
 * rejected with a 401 refreshes user info with the refresh token and resubmits if the user is
 * still logged in; a successful submit updates the cached phone and closes the screen.
 */
package com.obbevex.awards_system_final.activity.my.account_security.phone_setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.ResendCodeTimer;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The activity is its own click listener for back, send-code and submit, so every tap goes through
 * the one onClick and its double-tap guard.
 */
public class ModifyPhoneActivity extends ActivityBase implements View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private Button btnSendCode;
    private Button btnSubmit;
    /**
     * Trimmed snapshots of the two input fields, refreshed by readInputs on every click. sendCode
     * and submitPhoneChange read these rather than the EditTexts, and so does the resubmit after a
     * 401.
     */
    private String phone;
    private String code;
    /**
     * Defaults to true when the intent carries no extra. Besides the title, it picks bindUserPhone
     * or updateUserPhone on submit and the SMS type string sent with the code request.
     */
    private boolean isBinding;// 是否是添加绑定，否则是变更

    private void getIntentData() {
        // Read in onCreate before initHeader, because the title chosen there depends on it.
        isBinding = getIntent().getBooleanExtra("isBinding", true);
        // Also writes false to the WeChat-login preference every time this screen opens, whatever
        // the intent holds.
        SharedPrefs.putBoolean(ResourceUtils.getString(R.string.shared_is_wechat_login), false);
    }

    private void initData() {
        btnSendCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Must run before initData, which attaches listeners to the buttons found here.
     */
    private void initView() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnSendCode = findViewById(R.id.btn_send_code);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    /**
     * Works on header views set up by the base class; only back stays visible, and it is routed to
     * this activity's onClick.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        if (isBinding) {
            title.setText("添加绑定手机");
        } else {
            title.setText("修改绑定手机");
        }
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that the guard reports as too fast for the same view id are dropped, so one press
        // does not start two SMS or submit requests.
        if (FastClickGuard.isFastDoubleClick(v.getId()))
            return;
        // Runs before the branch so both paths check the text as it is now; for example, " 1234 "
        // is stored as "1234".
        readInputs();
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(this);
        } else if (v.getId() == R.id.btn_send_code) {// 发送验证码
            // Checks run in order: empty, same as the number already on the account, then format.
            // Only the first failed check is reported. The code field is not checked here but
            // inside submitPhoneChange.
            if (!TextUtils.isEmpty(phone)) {
                if (!phone.equals(UserInfo.getInstance().getModel().getPhone())) {
                    if (ValidateUtils.isValidPhoneNumber(phone)) {
                        sendCode();
                    } else {
                        toast("您输入的手机号格式不正确,请重新输入");
                    }
                } else {
                    toast("新手机号不能与原手机号一致,请重新输入");
                }
            } else {
                toast("请输入您的新手机号");
            }
        } else if (v.getId() == R.id.btn_submit) {// 确认变更
            // Repeats the three send-code checks, so a user who edits the number after receiving a
            // code is checked again before submitting.
            if (!TextUtils.isEmpty(phone)) {
                if (!phone.equals(UserInfo.getInstance().getModel().getPhone())) {
                    if (ValidateUtils.isValidPhoneNumber(phone)) {
                        submitPhoneChange();
                    } else {
                        toast("您输入的手机号格式不正确,请重新输入");
                    }
                } else {
                    toast("新手机号不能与原手机号一致,请重新输入");
                }
            } else {
                toast("请输入您的新手机号");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        JiShengApplication.getInstance().appCounter = 1;
        // Order matters: the intent flag must be read before initHeader sets the title, and views
        // must be found before initData attaches listeners.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running resend countdown, which was given the send button, when the screen
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the phone and code along with the user's guid and ID-card number. It is also called
     * again from the 401 refresh path, reusing the phone and code captured at the original click.
     */
    private void submitPhoneChange() {
        // An empty code stops here with a prompt, before any network check or dialog.
        if (TextUtils.isEmpty(code)) {
            toast("请输入您收到的短信验证码");
            return;
        }
        if (CommonUtils.isNetworkAvailable(activity)) {
            // Every callback below captures this dialog and dismisses it on each exit path. On the
            // 401 retry it is dismissed before submitPhoneChange opens a new one.
            final Dialog dialog = DialogUIUtils.showLoading(this, "修改中...", true, false, false, true).show();
            // Binding and changing call different endpoints but handle callbacks the same way,
            // apart from the default success text.
            if (isBinding) {
                ApprovalProcessHttpUtils.bindUserPhone(
                        UserInfo.getInstance().getModel().getGuid(),
                        UserInfo.getInstance().getModel().getIdcard_no(),
                        phone,
                        code,
                        new com.zhy.http.okhttp.callback.Callback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A 401 is recognised only by the exception message ending in
                                // "401", such as a message ending "code 401". A null exception or
                                // null message falls through to the generic failure branch.
                                if (e != null && e.getMessage() != null
                                        && e.getMessage().endsWith("401")) {
                                    CommonUtils.reportError(activity, e);
                                    // Refreshes the session with the stored refresh token instead
                                    // of failing outright.
                                    ApiRequestHelper.fetchUserInfo(
                                            "ModifyPhoneActivity",
                                            UserInfo.getInstance().getModel().getRefresh_token(),
                                            new ApiRequestHelper.UserInfoListener() {

                                                @Override
                                                public void onSuccess(String userInfo) {
                                                    DialogUIUtils.dismiss(dialog);
                                                    SharedPrefs.putString(
                                                            ResourceUtils.getString(
                                                                    R.string.shared_user_info),
                                                            userInfo);
                                                    // The refreshed JSON is saved first so that
                                                    // initUserInfo reloads the model from it; isLogin
                                                    // then tells whether the reload produced a usable
                                                    // user.
                                                    UserInfo.getInstance().initUserInfo();
                                                    if (UserInfo.getInstance().isLogin()) {
                                                        submitPhoneChange();
                                                    } else {
                                                        // Calls this listener's own onError, so an
                                                        // unreadable refresh reply ends in the account error
                                                        // dialog.
                                                        onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userInfo));
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    DialogUIUtils.dismiss(dialog);
                                                    // Posted to the UI thread so the dialog is built
                                                    // there, whichever thread the listener reports on.
                                                    // The top activity is preferred, with this one as
                                                    // the fallback when none is known.
                                                    runOnUiThread(() -> {
                                                        Activity tempActivity = JiShengApplication.getInstance().getTopActivity();
                                                        ApiRequestHelper.showAccountErrorDialog(tempActivity == null ? activity : tempActivity);
                                                    });
                                                }
                                            }
                                    );
                                } else {
                                    // Any error other than a 401 is reported and ends with a
                                    // toast; no retry is made.
                                    DialogUIUtils.dismiss(dialog);
                                    CommonUtils.reportError(activity, e);
                                    toast("网络错误，更改失败");
                                }
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                AppLog.warn("ModifyPhoneActivity", "onResponse");
                                DialogUIUtils.dismiss(dialog);
                                // A null returned by parseNetworkResponse fails this test and ends
                                // in the generic failure toast.
                                if (response instanceof AnalyticalModel) {
                                    AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                    // On success, the server message replaces the default text
                                    // when it is a string.
                                    if (analyticalModel.getResult() == 1) {
                                        if ((analyticalModel.getMessage()) instanceof String) {
                                            String mes = (String) (analyticalModel.getMessage());
                                            toast(mes);
                                        } else {
                                            toast("绑定成功");
                                        }
                                        String userName = SharedPrefs.getString(
                                                ResourceUtils.getString(R.string.shared_user_name), "");
                                        // The saved user name follows the new number only when it
                                        // is empty or is itself a valid phone number, so a name
                                        // the user chose is left unchanged.
                                        if (TextUtils.isEmpty(userName) || ValidateUtils.isValidPhoneNumber(userName)) {
                                            SharedPrefs.putString(
                                                    ResourceUtils.getString(R.string.shared_user_name), phone
                                            );
                                        }
                                        // Updates the in-memory model so later screens see the new
                                        // phone without another fetch.
                                        UserInfo.getInstance().getModel().setPhone(phone);
                                        JiShengApplication.getInstance().finishActivity(activity);
                                    } else if (analyticalModel.getResult() == 0) {
                                        if ((analyticalModel.getMessage()) instanceof String) {
                                            String mes = (String) (analyticalModel.getMessage());
                                            toast(mes);
                                        } else {
                                            toast("网络错误，更改失败");
                                        }
                                    }
                                } else {
                                    toast("网络错误，更改失败");
                                }
                            }

                            // Runs before onResponse, and its return value becomes the response
                            // object there.
                            @Override
                            public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                                AppLog.warn("ModifyPhoneActivity", "parseNetworkResponse");
                                if (response != null) {
                                    AppLog.warn("ModifyPhoneActivity", response.code() + "");
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        // The body is read once into a string, and that single
                                        // read is logged, decrypted and parsed.
                                        String baseResult = body.string();
                                        AppLog.warn("ModifyPhoneActivity", baseResult);
                                        if (CryptoUtil.encryptionEnabled) {
                                            String decrypted = CryptoUtil.decrypt(baseResult);
                                            AppLog.warn("ModifyPhoneActivity", decrypted);
                                            // An empty decryption result throws instead of
                                            // parsing, and the raw text goes into the exception
                                            // message.
                                            if (TextUtils.isEmpty(decrypted)) {
                                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + baseResult);
                                            }
                                            baseResult = decrypted;
                                        }
                                        // Gson maps the JSON onto AnalyticalModel; no result or
                                        // message check happens here.
                                        return new Gson().fromJson(baseResult, AnalyticalModel.class);
                                    }
                                }
                                // A missing response or body yields null, which onResponse treats
                                // as a network failure.
                                return null;
                            }
                        });
            } else {
                // Mirrors the binding branch, with "修改成功" as the default success text.
                ApprovalProcessHttpUtils.updateUserPhone(
                        UserInfo.getInstance().getModel().getGuid(),
                        UserInfo.getInstance().getModel().getIdcard_no(),
                        phone,
                        code,
                        new com.zhy.http.okhttp.callback.Callback() {

                            // Same 401 handling as the binding callback: refresh, reload, then
                            // resubmit or show the account error dialog.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (e != null && e.getMessage() != null
                                        && e.getMessage().endsWith("401")) {
                                    CommonUtils.reportError(activity, e);
                                    ApiRequestHelper.fetchUserInfo(
                                            "ModifyPhoneActivity",
                                            UserInfo.getInstance().getModel().getRefresh_token(),
                                            new ApiRequestHelper.UserInfoListener() {

                                                @Override
                                                public void onSuccess(String userInfo) {
                                                    DialogUIUtils.dismiss(dialog);
                                                    SharedPrefs.putString(
                                                            ResourceUtils.getString(
                                                                    R.string.shared_user_info),
                                                            userInfo);
                                                    UserInfo.getInstance().initUserInfo();
                                                    if (UserInfo.getInstance().isLogin()) {
                                                        submitPhoneChange();
                                                    } else {
                                                        onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userInfo));
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    DialogUIUtils.dismiss(dialog);
                                                    runOnUiThread(() -> {
                                                        Activity tempActivity = JiShengApplication.getInstance().getTopActivity();
                                                        ApiRequestHelper.showAccountErrorDialog(tempActivity == null ? activity : tempActivity);
                                                    });
                                                }
                                            }
                                    );
                                } else {
                                    DialogUIUtils.dismiss(dialog);
                                    CommonUtils.reportError(activity, e);
                                    toast("网络错误，更改失败");
                                }
                            }

                            // Same result handling as the binding callback; only the default
                            // success text differs.
                            @Override
                            public void onResponse(Object response, int id) {
                                AppLog.warn("ModifyPhoneActivity", "onResponse");
                                DialogUIUtils.dismiss(dialog);
                                if (response instanceof AnalyticalModel) {
                                    AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                    if (analyticalModel.getResult() == 1) {
                                        if ((analyticalModel.getMessage()) instanceof String) {
                                            String mes = (String) (analyticalModel.getMessage());
                                            toast(mes);
                                        } else {
                                            toast("修改成功");
                                        }
                                        String userName = SharedPrefs.getString(
                                                ResourceUtils.getString(R.string.shared_user_name), "");
                                        if (TextUtils.isEmpty(userName) || ValidateUtils.isValidPhoneNumber(userName)) {
                                            SharedPrefs.putString(
                                                    ResourceUtils.getString(R.string.shared_user_name), phone
                                            );
                                        }
                                        UserInfo.getInstance().getModel().setPhone(phone);
                                        JiShengApplication.getInstance().finishActivity(activity);
                                    } else if (analyticalModel.getResult() == 0) {
                                        if ((analyticalModel.getMessage()) instanceof String) {
                                            String mes = (String) (analyticalModel.getMessage());
                                            toast(mes);
                                        } else {
                                            toast("网络错误，更改失败");
                                        }
                                    }
                                } else {
                                    toast("网络错误，更改失败");
                                }
                            }

                            // Same decode steps as the binding callback's parser.
                            @Override
                            public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                                AppLog.warn("ModifyPhoneActivity", "parseNetworkResponse");
                                if (response != null) {
                                    AppLog.warn("ModifyPhoneActivity", response.code() + "");
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        String baseResult = body.string();
                                        AppLog.warn("ModifyPhoneActivity", baseResult);
                                        if (CryptoUtil.encryptionEnabled) {
                                            String decrypted = CryptoUtil.decrypt(baseResult);
                                            AppLog.warn("ModifyPhoneActivity", decrypted);
                                            if (TextUtils.isEmpty(decrypted)) {
                                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + baseResult);
                                            }
                                            baseResult = decrypted;
                                        }
                                        return new Gson().fromJson(baseResult, AnalyticalModel.class);
                                    }
                                }
                                return null;
                            }
                        });
            }
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Assigned only after an SMS send succeeds; onDestroy cancels it and clears it.
     */
    private ResendCodeTimer countDownTimer;

    /**
     * Requests an SMS code for the entered phone. onClick checks the phone before calling this.
     */
    public void sendCode() {
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(this, "发送中...", true, false, false, true).show();
            // The type argument is "12" when binding and "4" when changing, passed as plain
            // strings chosen by isBinding.
            ApprovalProcessHttpUtils.sendSms(
                    UserInfo.getInstance().getModel().getGuid(),
                    phone,
                    isBinding ? "12" : "4",
                    UserInfo.getInstance().getModel().getIdcard_no(),
                    new com.zhy.http.okhttp.callback.Callback() {

                        // No 401 refresh here: any error dismisses the dialog, reports the error
                        // and shows a toast.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DialogUIUtils.dismiss(dialog);
                            CommonUtils.reportError(activity, e);
                            toast("网络错误，获取失败");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUIUtils.dismiss(dialog);
                            AppLog.warn("ModifyPhoneActivity", "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                if (analyticalModel.getResult() == 1) {
                                    // Starts a countdown of 60 * 1000 = 60000 ms in 1000 ms steps,
                                    // given the send button. A new timer object is created on each
                                    // successful send.
                                    countDownTimer = new ResendCodeTimer(60 * 1000L, 1000L, btnSendCode);
                                    countDownTimer.start();
                                } else if (analyticalModel.getResult() == 0) {
                                    if ((analyticalModel.getMessage()) instanceof String) {
                                        String mes = (String) (analyticalModel.getMessage());
                                        toast(mes);
                                    } else {
                                        toast("网络错误，获取失败");
                                    }
                                }
                            }
                        }

                        // Same decode steps as the submit parsers, and it also returns null when
                        // there is no response or body.
                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                            AppLog.warn("ModifyPhoneActivity", "parseNetworkResponse");
                            if (response != null) {
                                AppLog.warn("ModifyPhoneActivity", response.code() + "");
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String baseResult = body.string();
                                    AppLog.warn("ModifyPhoneActivity", baseResult);
                                    if (CryptoUtil.encryptionEnabled) {
                                        String decrypted = CryptoUtil.decrypt(baseResult);
                                        AppLog.warn("ModifyPhoneActivity", decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + baseResult);
                                        }
                                        baseResult = decrypted;
                                    }
                                    return new Gson().fromJson(baseResult, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }
                    }
            );
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Called at the top of onClick, so phone and code reflect the fields at the moment of the tap,
     * with surrounding whitespace trimmed.
     */
    public void readInputs() {
        phone = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();
    }
}
