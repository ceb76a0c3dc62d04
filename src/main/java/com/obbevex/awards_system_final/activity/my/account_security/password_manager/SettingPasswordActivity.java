/*
 * Sets a new password at the end of a reset flow and picks one of two server calls based on the
 * isBioAssay extra. getIntentData reads either a guid (the default path) or a phone number plus
 * verification code. It must run in onCreate before any click, because both onClick's back branch
 * and submitPasswordChange read isBioAssay. A submit click reads and trims both boxes, checks them
 * in order, then submitPasswordChange hashes the password and sends it through
 * ApprovalProcessHttpUtils. On success, the hash is stored for a logged-in user and
 * JiShengApplication.finishPendingActivities is called.
 */
package com.obbevex.awards_system_final.activity.my.account_security.password_manager;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The activity is its own click listener; the header back button and the submit button both route
 * to onClick.
 */
public class SettingPasswordActivity extends ActivityBase implements View.OnClickListener {

    // 控件
    /** 新密码输入控件*/
    private EditText newPasswordEdit;
    /** 确认密码输入控件*/
    private EditText confirmPasswordEdit;
    /** 确认修改按钮*/
    private Button confirmButton;
    /** 新密码*/
    private String newPassword;
    /** 确认密码*/
    private String confirmPassword;
    /** 手机号*/
    private String phone;
    /** 验证码*/
    private String verificationCode;
    /** guid*/
    private String guid;
    /** 是否是生物测定*/
    private boolean isBioAssay = true;

    /**
     * 提交密码修改
     */
    private void submitPasswordChange() {

        // A fixed suffix is appended to the trimmed password, and the result is hashed with
        // CommonUtils.md5. This hash is both what is sent and what is stored on success. It is
        // final so both anonymous callbacks can capture it.
        final String finalPwd = CommonUtils.md5(newPassword + "www.salt-host.example");

        // Unlike the ID card screen, having no network here only shows a toast, without calling
        // reportError.
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this,
                    "修改中...", true, false, false, true).show();

            // The guid path identifies the account by guid alone. The other path sends the phone
            // number and verification code instead. Apart from the request, both callbacks behave
            // the same.
            if (isBioAssay) {
                ApprovalProcessHttpUtils.updateUserPwdByGuid(guid, finalPwd, new com.zhy.http.okhttp.callback.Callback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request dismisses the dialog, reports the exception and shows a
                        // generic toast.
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，更改失败");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        AppLog.warn("SettingPasswordActivity", "onResponse");
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel analyticalModel = (AnalyticalModel) response;
                            // On result 1, the hash is written under SF_UserPassword only when a
                            // user is logged in, and finishPendingActivities is then called
                            // whether or not anyone is logged in.
                            if (analyticalModel.getResult() == 1) {
                                toast("修改成功");
                                if (UserInfo.getInstance().isLogin())
                                    SharedPrefs.putString(ResourceUtils.getString(R.string.SF_UserPassword), finalPwd);
                                JiShengApplication.getInstance().finishPendingActivities();
                            } else if (analyticalModel.getResult() == 0) {
                                if (analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，更改失败");
                                }
                            }
                        } else {
                            toast("网络错误，更改失败");
                        }
                    }

                    @Override
                    public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                        AppLog.warn("SettingPasswordActivity", "parseNetworkResponse");
                        if (response!=null) {
                            AppLog.warn("SettingPasswordActivity", "" + response.code());
                            ResponseBody body = response.body();
                            if (body!=null) {
                                String json = body.string();
                                AppLog.warn("SettingPasswordActivity", json);
                                if (CryptoUtil.encryptionEnabled) {
                                    String decrypted = CryptoUtil.decrypt(json);
                                    AppLog.warn("SettingPasswordActivity", decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为："+ json);
                                    }
                                    json = decrypted;
                                }
                                return new Gson().fromJson(json, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }
                });
            } else {
                // Phone path: both phone and verificationCode come from the intent extras read in
                // getIntentData.
                ApprovalProcessHttpUtils.updateUserPwd(phone, finalPwd, verificationCode, new com.zhy.http.okhttp.callback.Callback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，更改失败");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        AppLog.warn("SettingPasswordActivity", "onResponse");
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel analyticalModel = (AnalyticalModel) response;
                            if (analyticalModel.getResult() == 1) {
                                toast("修改成功");
                                if (UserInfo.getInstance().isLogin())
                                    SharedPrefs.putString(ResourceUtils.getString(R.string.SF_UserPassword), finalPwd);
                                JiShengApplication.getInstance().finishPendingActivities();
                            } else if (analyticalModel.getResult() == 0) {
                                if (analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，更改失败");
                                }
                            }
                        } else {
                            toast("网络错误，更改失败");
                        }
                    }

                    @Override
                    public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                        AppLog.warn("SettingPasswordActivity", "parseNetworkResponse");
                        if (response!=null) {
                            AppLog.warn("SettingPasswordActivity", "" + response.code());
                            ResponseBody body = response.body();
                            if (body!=null) {
                                String json = body.string();
                                AppLog.warn("SettingPasswordActivity", json);
                                if (CryptoUtil.encryptionEnabled) {
                                    String decrypted = CryptoUtil.decrypt(json);
                                    AppLog.warn("SettingPasswordActivity", decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为："+ json);
                                    }
                                    json = decrypted;
                                }
                                return new Gson().fromJson(json, AnalyticalModel.class);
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

    private void readInputs() {
        // Both values are trimmed, so surrounding spaces are ignored by the empty checks, the
        // format check, the comparison and the hash. For example, " abc123 " and "abc123" count as
        // equal.
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
    }

    private void getIntentData() {
        // The field initializer is passed as the default, so a missing extra selects the guid
        // path. Only the fields for the chosen path are filled; the others stay null.
        isBioAssay = getIntent().getBooleanExtra("isBioAssay", isBioAssay);
        if (isBioAssay) {
            guid = getIntent().getStringExtra("guid");
        } else {
            phone = getIntent().getStringExtra("phone");
            verificationCode = getIntent().getStringExtra("code");
        }
    }

    private void initData() {
        confirmButton.setOnClickListener(this);
    }

    private void initView() {
        newPasswordEdit = findViewById(R.id.et_setting_new_password);
        confirmPasswordEdit = findViewById(R.id.et_setting_confirm_password);
        confirmButton = findViewById(R.id.btn_setting_password);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("密码重置");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (com.obbevex.awards_system_final.util.FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        readInputs();
        if (v.getId() == R.id.back) {
            // On the guid path, back calls finishPendingActivities. On the phone path, it only
            // calls cancelPendingFinish for this activity.
            if (isBioAssay) {
                JiShengApplication.getInstance().finishPendingActivities();
            } else {
                JiShengApplication.getInstance().cancelPendingFinish(activity);
            }
        } else if (v.getId() == R.id.btn_setting_password) {
            // Checks run in this order: new password present, confirmation present,
            // ValidateUtils.isValidPassword on the new password, then equality. The first failure
            // shows its toast, and nothing is sent. For example, a valid new password with a
            // different confirmation gets past the first three checks and shows the mismatch
            // toast.
            if (!TextUtils.isEmpty(newPassword)) {
                if (!TextUtils.isEmpty(confirmPassword)) {
                    if (!ValidateUtils.isValidPassword(newPassword)) {
                        toast("新密码格式错误");
                    } else {
                        if (newPassword.equals(confirmPassword)) {
                            submitPasswordChange();
                        } else {
                            toast("新密码输入不一致");
                        }
                    }
                } else {
                    toast("请输入确认密码");
                }
            } else {
                toast("请输入新密码");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        // Registers this activity so the later finishPendingActivities or cancelPendingFinish
        // calls have it to act on.
        JiShengApplication.getInstance().addPendingFinish(activity);
        // Runs before initHeader and the click wiring, so isBioAssay, guid, phone and
        // verificationCode are set before any click can read them.
        getIntentData();
        initHeader();
        initView();
        initData();
    }
}
