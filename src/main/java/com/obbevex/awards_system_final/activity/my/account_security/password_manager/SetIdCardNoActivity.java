/*
 * Collects an ID card number for a password reset and sends the user on to
 * ResetLiveDetectionActivity with a name, that number and an address. For a logged-in user the
 * number comes from UserInfo, and submitting goes straight to detection with the locally stored
 * address. A logged-out user types the number, and verifyIdCardOnline checks it with the server
 * through ApprovalProcessHttpUtils.checkIdCardExists. The reply is decrypted when
 * CryptoUtil.encryptionEnabled is set, and the flow continues only for an account the server
 * reports as usable. The idCard field is shared by every step and is refreshed from the edit box
 * on each click.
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
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.UserRegisterInfoModel;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.link_face_utils.enums.DetectError;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 重置密码，设置身份证号
 *
 */

public class SetIdCardNoActivity extends ActivityBase implements View.OnClickListener {

    // 控件
    /** 身份证输入和展示控件*/
    private EditText idCardEdit;
    /** 提交按钮*/
    private Button confirmButton;

    /** 身份证号*/
    private String idCard;

    /** 本地存储地址*/
    private String localAddress;

    private void initData() {
        // The address stored in SharedPrefs under SF_UserAddress; it is the fallback address
        // passed to liveness detection.
        localAddress = SharedPrefs.getString(ResourceUtils.getString(R.string.SF_UserAddress), "");
        if (UserInfo.getInstance().isLogin()) {
            idCard = UserInfo.getInstance().getModel().getIdcard_no();
        } else {
            idCard = "";
        }
        // When a stored number exists, the box is made non-focusable and non-clickable so it only
        // shows that value; otherwise it stays editable. The cursor goes to the end of the text,
        // so an 18-character number puts it at 18, and an empty box puts it at 0.
        idCardEdit.setFocusable(TextUtils.isEmpty(idCard));
        idCardEdit.setFocusableInTouchMode(TextUtils.isEmpty(idCard));
        idCardEdit.setClickable(TextUtils.isEmpty(idCard));
        idCardEdit.setText(!TextUtils.isEmpty(idCard) ?idCard: "");
        idCardEdit.setSelection(TextUtils.isEmpty(idCard) ?0: idCard.length());
        idCardEdit.requestFocus();

        confirmButton.setOnClickListener(this);
    }

    private void initView() {
        idCardEdit = findViewById(R.id.et_set_id_card);
        confirmButton = findViewById(R.id.btn_id_card_submit);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setVisibility(View.VISIBLE);
        title.setText("密码重置");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (com.obbevex.awards_system_final.util.FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        // The box is read on every click, back included, so the submit branch always checks what
        // is on screen rather than the value set in initData.
        idCard = idCardEdit.getText().toString();
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().cancelPendingFinish(activity);
        } else if (v.getId() == R.id.btn_id_card_submit) {
            // An empty box only shows a prompt. Otherwise, login state decides between local
            // liveness detection and the server check.
            if (!TextUtils.isEmpty(idCard)) {
                if (UserInfo.getInstance().isLogin()) {
                    startLiveDetection(localAddress, UserInfo.getInstance().getModel().getName());
                } else {
                    verifyIdCardOnline();
                }
            } else {
                toast("请输入您的身份证号");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_id_card_no);
        JiShengApplication.getInstance().addPendingFinish(activity);
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts back the text saved under "idCardText" in onSaveInstanceState, with the cursor at
        // its end.
        idCard = savedInstanceState.getString("idCardText");
        if (idCardEdit != null) {
            idCardEdit.setText(idCard);
            idCardEdit.setSelection(idCard.length());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the box text rather than the idCard field, so typing that was never submitted
        // survives recreation.
        outState.putString("idCardText", idCardEdit.getText().toString());
    }

    /**
     * 活体检测
     *
     * @param userAddress 用户地址
     * @param name        用户姓名
     */
    private void startLiveDetection(String userAddress, String name) {
        // idCard is read from the field, not passed in, so it holds whatever onClick last took
        // from the box. The number travels under the key "idCord", alongside "name" and
        // "localAddress".
        Intent intent = new Intent(activity, ResetLiveDetectionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("idCord", idCard);
        bundle.putString("localAddress", userAddress);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 在线验证身份证号
     */
    private void verifyIdCardOnline() {
        // Without a network, no request is made; the failure is reported and a toast is shown.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // Loading dialog; both onError and onResponse dismiss it before doing anything else.
            final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "验证中...",
                    true, false, false, true).show();

            ApprovalProcessHttpUtils.checkIdCardExists(idCard, new com.zhy.http.okhttp.callback.Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("SetIdCardNoActivity", "parseNetworkResponse");
                    if (response!=null) {
                        AppLog.warn("SetIdCardNoActivity", "" + response.code());
                        ResponseBody body = response.body();
                        if (body!=null) {
                            String json = body.string();
                            AppLog.warn("SetIdCardNoActivity", json);
                            // When encryption is on, the body is decrypted before parsing. An
                            // empty decryption throws, with the raw text in the message, instead
                            // of passing an empty string to Gson.
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(json);
                                AppLog.warn("SetIdCardNoActivity", decrypted);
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

                @Override
                public void onError(Call call, Exception e, int id) {
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，验证失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    AppLog.warn("SetIdCardNoActivity", "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        // Result 1 means the lookup succeeded. The message is not typed as a
                        // model, so it is serialized back to JSON and read again as a
                        // UserRegisterInfoModel.
                        if (analyticalModel.getResult() == 1) {
                            Gson gson = new Gson();
                            String json = gson.toJson(analyticalModel.getMessage());
                            UserRegisterInfoModel model = gson.fromJson(json, UserRegisterInfoModel.class);

                            // Only userStatus 1 together with isLogin 4 reaches detection.
                            // userStatus 1 with any other isLogin, and any status other than 0 or
                            // 1, show the not-registered toast; status 0 shows the frozen-account
                            // toast.
                            if (1 == model.getUserStatus()) {
                                if (4 == model.getIsLogin()) {
                                    // The server's ownAddress is preferred; when it is empty, the
                                    // SharedPrefs address is used instead.
                                    startLiveDetection(
                                            TextUtils.isEmpty(model.getOwnAddress()) ? localAddress : model.getOwnAddress(),
                                            model.getName());
                                } else {
                                    toast("您的账号未注册，请注册");
                                }
                            } else if (model.getUserStatus() == 0) {
                                toast("您的账号已冻结，请联系管理员");
                            } else {
                                toast("您的账号未注册，请注册");
                            }
                        } else if (analyticalModel.getResult() == 0) {
                            // Result 0 is reported together with the whole model. A String message
                            // is shown as it is, and anything else falls back to a generic toast.
                            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString() + ", " + new Gson().toJson(analyticalModel));
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
                            } else {
                                toast("网络错误，验证失败");
                            }
                        } else {
                            // Any result code other than 1 or 0 counts as a validation failure and
                            // is reported.
                            toast("验证失败");
                            CommonUtils.reportError(activity, DetectError.VALIDATION_FAILS.toString() + ", " + new Gson().toJson(analyticalModel));
                        }
                    } else {
                        // Reached when parseNetworkResponse returned null or something other than
                        // an AnalyticalModel.
                        CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString() + ", " + new Gson().toJson(response));
                        toast("网络错误，验证失败");
                    }
                }
            });
        } else {
            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString() + ", 没有网络");
            toast("网络异常，请检查网络连接！");
        }
    }
}
