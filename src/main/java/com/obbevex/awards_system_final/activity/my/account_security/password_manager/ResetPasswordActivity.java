/*
 * Resets a forgotten password by SMS. initData prefills the ID number and phone. sendSmsCode
 * requests a code and starts a 60-second ResendCodeTimer on the send button. verifyCode checks
 * phone, code and ID with the server, then opens SettingPasswordActivity carrying the phone and
 * code. onCreate registers this activity with addPendingFinish, and cancelPendingFinish is called
 * on the finishing branch and after a successful verification. Both requests share the same
 * decrypt-then-Gson parsing into AnalyticalModel, and onDestroy cancels any running timer.
 */
package com.obbevex.awards_system_final.activity.my.account_security.password_manager;

import android.app.Dialog;
import android.content.Intent;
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
import com.obbevex.awards_system_final.util.ResendCodeTimer;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResetPasswordActivity extends ActivityBase implements View.OnClickListener{

    /**
     * Inputs captured by readInputs into the id, phone and otp fields on every click.
     */
    private EditText smsCodeEdit;
    private Button getSMSCode_btn, submitInfo_btn;
    private EditText idEdit,phoneEdit;

    private String id;
    private String phone;
    private String otp;

    /**
     * Set only after a code is sent successfully, so it stays null until then.
     */
    private ResendCodeTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427399);
        // Registers this activity with the application before the view setup. The
        // cancelPendingFinish calls in onClick and verifyCode are its counterparts.
        JiShengApplication.getInstance().addPendingFinish(activity);

        initHeader();
        initView();
        initData();
    }

    private void initData() {
        // When logged in, the ID comes from the user model with the cursor moved to its end, and
        // the phone is filled only if non-empty. When logged out, only the ID is restored from a
        // resource-keyed preference, and the phone is left for the user.
        if (UserInfo.getInstance().isLogin()){
            idEdit.setText(UserInfo.getInstance().getModel().getIdcard_no());
            idEdit.setSelection(idEdit.getText().toString().length());
            if (!TextUtils.isEmpty(UserInfo.getInstance().getModel().getPhone())){
                phoneEdit.setText(UserInfo.getInstance().getModel().getPhone());
            }
        }else {
            String IdCard=SharedPrefs.getString(ResourceUtils.getString(2131755394),"");
            if (!TextUtils.isEmpty(IdCard)){
                idEdit.setText(IdCard);
                idEdit.setSelection(idEdit.getText().toString().length());
            }
        }

        getSMSCode_btn.setOnClickListener(this);
        submitInfo_btn.setOnClickListener(this);
    }


    private void initView() {
        idEdit=findViewById(2131231733);
        phoneEdit=findViewById(2131231382);
        smsCodeEdit =findViewById(2131230916);
        getSMSCode_btn=findViewById(2131231057);
        submitInfo_btn=findViewById(2131231339);
    }

    @Override
    public void initHeader(){
        super.initHeader();

        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        title.setText("密码重置");

        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        // Snapshots all three fields before branching, so both request methods see the current
        // text.
        readInputs();
        if (view.getId()==2131230838){
            JiShengApplication.getInstance().cancelPendingFinish(activity);
        }else if (view.getId()==2131231057){
            // The send and submit branches validate the phone the same way. The ID number is not
            // checked here and is passed on even when empty.
            if (!TextUtils.isEmpty(phone)){
                if (ValidateUtils.isValidPhoneNumber(phone)){
                    sendSmsCode();
                }else {
                    toast("您输入的手机号格式不正确,请重新输入");
                }
            } else {
                toast("请输入您的手机号");
            }
        }else if (view.getId()==2131231339){
            if (!TextUtils.isEmpty(phone)){
                if (ValidateUtils.isValidPhoneNumber(phone)){
                    verifyCode();
                }else {
                    toast("您输入的手机号格式不正确,请重新输入");
                }
            } else {
                toast("请输入您的手机号");
            }
        }
    }

    private void verifyCode() {
        // An empty code shows the "wrong code" toast without any request.
        if (!TextUtils.isEmpty(otp)) {
            if (CommonUtils.isNetworkAvailable(activity)) {//网络可用
                final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "验证中...", true, false, false, true).show();
                // Inside these callbacks the int parameter id hides the id field, so the entered
                // ID number has to be read as ResetPasswordActivity.this.id there.
                ApprovalProcessHttpUtils.checkSms(otp, phone, id, new Callback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络异常，验证失败");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        AppLog.warn("ResetPasswordActivity","onResponse");
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel analyticalModel = (AnalyticalModel) response;
                            // Result 1 passes the phone, the code and isBioAssay=false to
                            // SettingPasswordActivity. Result 0 shows the server String or "wrong
                            // code". Other result values only dismiss the dialog. A null parse
                            // result gets the "wrong code" toast.
                            if (analyticalModel.getResult()==1){
                                Intent intent = new Intent(activity, SettingPasswordActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("code", otp);
                                intent.putExtra("isBioAssay",false);
                                startActivity(intent);
                                JiShengApplication.getInstance().cancelPendingFinish(activity);
                            }else if (analyticalModel.getResult()==0){
                                if (analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                }else {
                                    toast("验证码错误");
                                }
                            }
                        } else {
                            toast("验证码错误");
                        }
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        AppLog.warn("ResetPasswordActivity","parseNetworkResponse");
                        if (response != null) {
                            AppLog.warn("ResetPasswordActivity",response.code()+"");
                            ResponseBody body = response.body();
                            if (body != null) {
                                String jsonString = body.string();
                                AppLog.warn("ResetPasswordActivity",jsonString);
                                if (CryptoUtil.encryptionEnabled) {
                                    String decryptString = CryptoUtil.decrypt(jsonString);
                                    AppLog.warn("ResetPasswordActivity",decryptString);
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
        }else {
            toast("验证码错误");
        }
    }

    public void sendSmsCode(){
        if (CommonUtils.isNetworkAvailable(activity)) {//网络可用
            String guid;
            String kind;
            // Example: a logged-in user sends their guid with kind "5". A logged-out user sends
            // guid "-1" with kind "2". The phone and ID number go with both.
            if (UserInfo.getInstance().isLogin()){
                guid=UserInfo.getInstance().getModel().getGuid();
                kind="5";
            }else {
                guid="-1";
                kind="2";
            }
            final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "发送中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.sendSms(guid, phone, kind, id,new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn("ResetPasswordActivity","onResponse");
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult()==1){
                            // 60 * 1000L gives a 60000 ms countdown with 1000 ms ticks, so 60
                            // ticks, bound to the send button. Each successful send stores a new
                            // timer in the field.
                            countDownTimer = new ResendCodeTimer(60 * 1000L, 1000L, getSMSCode_btn);
                            countDownTimer.start();
                        }else if (analyticalModel.getResult()==0){
                            // Result 0 shows the server message or a fetch-failure text. A
                            // response that is not an AnalyticalModel only dismisses the dialog
                            // here, with no toast.
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
                            }else {
                                toast("网络错误，获取失败");
                            }
                        }
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("ResetPasswordActivity","parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("ResetPasswordActivity",response.code()+"");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String jsonString = body.string();
                            AppLog.warn("ResetPasswordActivity",jsonString);
                            if (CryptoUtil.encryptionEnabled) {
                                String decryptString = CryptoUtil.decrypt(jsonString);
                                AppLog.warn("ResetPasswordActivity",decryptString);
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

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer ticks against the button of a destroyed screen. The
        // null check covers the case where no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Overwrites all three snapshots with trimmed text, so an all-space entry becomes "".
     */
    public void readInputs() {//获取输入框里的值
        id = idEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        otp = smsCodeEdit.getText().toString().trim();
    }
}
