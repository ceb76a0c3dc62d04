/*
 * Changes the logged-in user's password. onClick snapshots three fields, validates them in a fixed
 * order, then submitNewPassword hashes the old and new values and sends them with the user's guid.
 * parseNetworkResponse optionally decrypts the body and maps it to an AnalyticalModel, which
 * onResponse handles by result code 1 or 0. An error whose message ends in "401" fetches user info
 * with the refresh token, stores it, reinitialises UserInfo and calls submitNewPassword again. The
 * three String fields carry the input from readInputs into the validation and the request.
 */
package com.obbevex.awards_system_final.activity.my.account_security.password_manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ChangePasswordActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Input fields read only through readInputs.
     */
    private EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    private Button submitInfo_btn;

    /**
     * Trimmed snapshots that readInputs takes at the start of each click. submitNewPassword reads
     * them again, including on a retry after a 401.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427359);

        initHeader();
        initView();
        initData();
    }

    private void initData() {
        submitInfo_btn.setOnClickListener(this);
    }


    private void initView() {
        oldPasswordEdit=findViewById(2131231353);
        newPasswordEdit=findViewById(2131231335);
        confirmPasswordEdit=findViewById(2131231474);

        submitInfo_btn=findViewById(2131230919);
    }

    @Override
    public void initHeader(){
        super.initHeader();

        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        title.setText("修改密码");

        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        // Runs before the id check, so every click, including the finishing branch, refreshes the
        // snapshots. Trimming makes an all-space entry count as empty.
        readInputs();
        if (view.getId()==2131230838){
            JiShengApplication.getInstance().finishActivity(activity);
        }else if (view.getId()==2131230919){
            // Checks run in this order: old, new and confirm must be non-empty, then new must
            // differ from old, then the format must pass, then confirm must match. Example: old
            // "abc123" with new "abc123" gets the "cannot match the old password" toast before the
            // format is checked.
            if (!TextUtils.isEmpty(oldPassword)){
                if (!TextUtils.isEmpty(newPassword)){
                    if (!TextUtils.isEmpty(confirmPassword)){
                        if (oldPassword.equals(newPassword)){
                            toast("新密码不能与原密码一致,请重新输入");
                            return;
                        }
                        if (ValidateUtils.isValidPassword(newPassword)){
                            if (newPassword.equals(confirmPassword)){
                                submitNewPassword();
                            }else {
                                toast("新密码输入不一致");
                            }
                        }else {
                            toast("新密码格式错误");
                        }
                    }else {
                        toast("请确认新密码");
                    }
                }else {
                    toast("请输入新密码");
                }
            }else {
                toast("请输入原密码");
            }
        }
    }

    private void submitNewPassword() {
        // Both trimmed passwords get the same fixed suffix before CommonUtils.md5. Only these two
        // hashes are passed to updateUserPwdNew. newPasswordCode is captured by the callback and
        // stored on success.
        String oldPasswordCode = CommonUtils.md5(oldPassword+"www.salt-host.example");
        String newPasswordCode = CommonUtils.md5(newPassword+"www.salt-host.example");
        if (CommonUtils.isNetworkAvailable(activity)) {//网络可用
            // Every callback path below dismisses this loading dialog, including both branches of
            // the refresh listener.
            final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "修改中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.updateUserPwdNew(UserInfo.getInstance().getModel()
                    .getGuid(),oldPasswordCode,newPasswordCode, new Callback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A 401 is detected only by the exception message suffix. Example: a message
                    // ending in "401" triggers the refresh; a null exception or null message falls
                    // to the generic failure toast.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        CommonUtils.reportError(activity, e);
                        // Fetches fresh user info using the stored refresh token before the change
                        // is retried.
                        ApiRequestHelper.fetchUserInfo("ChangePasswordActivity",UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                            @Override
                            public void onSuccess(String userInfoBodyString) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                // Saves the raw body under a resource-keyed preference, then
                                // initUserInfo rebuilds the singleton from it. The retry runs only
                                // if isLogin is true afterwards. The retry opens its own loading
                                // dialog, and each further 401 repeats this refresh-and-resubmit
                                // cycle.
                                SharedPrefs.putString(ResourceUtils.getString(2131755393),userInfoBodyString);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {
                                    submitNewPassword();
                                } else {
                                    // Calls the listener's own onError, so a body that does not
                                    // leave the user logged in ends in the same account-error
                                    // dialog as a failed fetch.
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userInfoBodyString));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                // Shows the account-error dialog through runOnUiThread. It uses
                                // the top activity from the application, or this one when
                                // getTopActivity returns null.
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                                    if (topActivity == null) {
                                        topActivity = activity;
                                    }
                                    ApiRequestHelper.showAccountErrorDialog(topActivity);
                                });
                            }
                        });
                    } else {
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，更改失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn("ChangePasswordActivity","onResponse");
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        // Result 1 shows the server message if it is a String, otherwise a default
                        // success text. It then stores the new hash under a resource-keyed
                        // preference and finishes. Result 0 shows the message or a failure text.
                        // Any other result only dismisses the dialog.
                        if (analyticalModel.getResult()==1){
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
                            }else {
                                toast("修改成功");
                            }
                            SharedPrefs.putString(ResourceUtils.getString(2131755223),newPasswordCode);
                            JiShengApplication.getInstance().finishActivity(activity);
                        }else if (analyticalModel.getResult()==0){
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
                            }else {
                                toast("网络错误，更改失败");
                            }
                        }
                    } else {
                        // Reached when parsing returned null or a non-AnalyticalModel value.
                        toast("网络错误，更改失败");
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("ChangePasswordActivity","parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("ChangePasswordActivity",response.code()+"");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String jsonString = body.string();
                            AppLog.warn("ChangePasswordActivity",jsonString);
                            if (CryptoUtil.encryptionEnabled) {
                                String decryptString = CryptoUtil.decrypt(jsonString);
                                AppLog.warn("ChangePasswordActivity",decryptString);
                                if (TextUtils.isEmpty(decryptString)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonString);
                                }
                                jsonString = decryptString;
                            }
                            return new Gson().fromJson(jsonString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        }else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Trims each field and overwrites the previous snapshot.
     */
    private void readInputs() {
        oldPassword=oldPasswordEdit.getText().toString().trim();
        newPassword=newPasswordEdit.getText().toString().trim();
        confirmPassword=confirmPasswordEdit.getText().toString().trim();
    }
}
