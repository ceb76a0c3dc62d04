/*
 * Final registration step: reads the chosen password twice, validates it, then registers the user
 * with data carried in the intent extras and logs straight in. onClick calls register only after
 * the local checks pass. On result 1, register cleans up temporary files and cached data and calls
 * loginUser with the same id card and hashed password. loginUser stores the returned user model
 * and credentials in SharedPrefs, opens HomeActivity and closes the pending registration screens.
 * Both requests decrypt server payloads when CryptoUtil.encryptionEnabled is set.
 */
package com.obbevex.awards_system_final.activity.register;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.UserModel;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SetPasswordActivity extends ActivityBase implements View.OnClickListener {

    private EditText inputPassword;
    private EditText conformPassword;
    private Button registerButton;

    /**
     * Trimmed copies of the two inputs, refreshed by readInputs at the start of every click;
     * register reads password from here, so it must run after readInputs.
     */
    private String password;

    private String confirmPassword;

    /**
     * Intent extras captured in onCreate; register reads name, type, id_card, Face, localAddress
     * and selectAddress from it.
     */
    private Bundle extras;

    /**
     * Bundle.getInt returns 0 when type is absent, and that value is later written to appCounter
     * after a confirmed login.
     */
    private void register() {
        final String name = extras.getString("name");

        final int type = extras.getInt("type");
        final String idCode = extras.getString("id_card");
        final String photo = extras.getString("Face");

        final String localAddress = extras.getString("localAddress");

        HashMap<String, String> selectAddress = (HashMap<String, String>) extras
                .getSerializable("selectAddress");
        String provinceId = "";
        String cityId = "";
        String aresId = "";
        // If the map is absent, all three ids stay empty. If the map is present but lacks a key,
        // get returns null, and the isEmpty checks below turn that back into an empty string. For
        // example, a map holding only provinceId=11 sends 11, "" and "".
        if (selectAddress != null) {
            provinceId = selectAddress.get("provinceId");
            cityId = selectAddress.get("cityId");
            aresId = selectAddress.get("aresId");
        }

        // 密码加密方式：加盐的Md5
        final String pwd = CommonUtils.md5(password + "www.salt-host.example");

        // Without a network, only a toast is shown and nothing is sent.
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(this, "注册中...", true, false, false, true).show();
            // A null photo is sent as an empty string, and the same value is the path deleted
            // after success.
            final String face = photo == null ? "" : photo;
            if (TextUtils.isEmpty(provinceId)) {
                provinceId = "";
            }
            if (TextUtils.isEmpty(cityId)) {
                cityId = "";
            }
            if (TextUtils.isEmpty(aresId)) {
                aresId = "";
            }
            ApprovalProcessHttpUtils.register(name, idCode, pwd, face, localAddress,
                    provinceId, cityId, aresId, new Callback<AnalyticalModel>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DialogUIUtils.dismiss(dialog);
                            CommonUtils.reportError(activity, e);
                            toast("网络错误，注册失败");
                        }

                        @Override
                        public void onResponse(AnalyticalModel response, int id) {
                            AppLog.warn("SetPasswordActivity", "onResponse");
                            // parseNetworkResponse returns null when the response or its body is
                            // missing, so this instanceof check also sends null to the generic
                            // failure toast.
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel data = (AnalyticalModel) response;
                                // Result 1 is the only success value. Success deletes the face
                                // file and the file whose path is stored under
                                // valicode_image_path_key, blanks that key, and drops the
                                // application's cached bitmap and id card data before logging in.
                                if (data.getResult() == 1) {
                                    DialogUIUtils.dismiss(dialog);
                                    AppLog.warn("SetPasswordActivity", "RESULTS_CONFIRM");
                                    FileUtils.deleteFile(face);
                                    FileUtils.deleteFile(SharedPrefs.getString(
                                            ResourceUtils.getString(R.string.valicode_image_path_key), ""));
                                    SharedPrefs.putString(
                                            ResourceUtils.getString(R.string.valicode_image_path_key), "");
                                    JiShengApplication.getInstance().cachedBitmap = null;
                                    JiShengApplication.getInstance().idCardViewData = null;
                                    loginUser(idCode, pwd, type);
                                } else {
                                    DialogUIUtils.dismiss(dialog);
                                    AppLog.warn("SetPasswordActivity", "RESULTS_FAILURE");
                                    // The server message is shown only when it is a String;
                                    // anything else, null included, gives the generic text.
                                    if (data.getMessage() instanceof String) {
                                        toast((String) data.getMessage());
                                        AppLog.warn("SetPasswordActivity",
                                                (String) data.getMessage());
                                    } else {
                                        toast("网络错误，注册失败");
                                    }
                                }
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                toast("网络错误，注册失败");
                            }
                        }

                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id)
                                throws Exception {
                            // The body is read once with string() and then optionally decrypted.
                            // Unlike the login parser, this one only logs the HTTP status code and
                            // does not check it.
                            if (response != null) {
                                AppLog.warn("SetPasswordActivity", response.code() + "");
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String string = body.string();
                                    AppLog.warn("SetPasswordActivity", string);
                                    if (CryptoUtil.encryptionEnabled) {
                                        String decrypt = CryptoUtil.decrypt(string);
                                        AppLog.warn("SetPasswordActivity", decrypt);
                                        // An empty decryption result throws with the raw text in
                                        // the message, rather than handing Gson an empty string.
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n" + "解密前字符串为："
                                                    + string);
                                        } else {
                                            string = decrypt;
                                        }
                                    }
                                    // Gson maps the plaintext JSON to AnalyticalModel, and
                                    // malformed JSON throws from here.
                                    return new Gson().fromJson(string,
                                            AnalyticalModel.class);
                                } else {
                                    return null;
                                }
                            } else {
                                return null;
                            }
                        }
                    });

        } else {
            toast("网络异常，请检查网络连接！");
        }
    }


    private void getIntentData() {
        extras = getIntent().getExtras();
    }

    private void initData() {
        registerButton.setOnClickListener(this);
    }

    private void initView() {
        inputPassword = findViewById(R.id.inputPassword);
        conformPassword = findViewById(R.id.conformPassword);
        registerButton = findViewById(R.id.registerButton);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setVisibility(View.VISIBLE);
        title.setText("注册");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setOnClickListener(this);
    }

    /**
     * readInputs runs before the id check, so the fields are refreshed even for back. Checks run
     * in this order: password present, confirmation present, format via ValidateUtils, then
     * equality. For example, "abc123" with an empty confirmation stops at the confirmation toast
     * before the format is checked. Both values are trimmed, so " abc123 " matches "abc123".
     */
    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastDoubleClick(v.getId()))
            return;
        readInputs();
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.registerButton) {
            if (!TextUtils.isEmpty(password)) {
                if (TextUtils.isEmpty(confirmPassword)) {
                    toast("请输入确认密码");
                    return;
                } else {
                    if (ValidateUtils.isValidPassword(password)) {
                        if (password.equals(confirmPassword)) {
                            register();
                        } else {
                            toast("密码输入不一致");
                        }
                    } else {
                        toast("密码格式错误");
                    }
                }
            } else {
                toast("请输入密码");
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpassword);
        // Joins the set of screens that loginUser closes with finishPendingActivities after a
        // successful login.
        JiShengApplication.getInstance().addPendingFinish(activity);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void readInputs() {
        password = inputPassword.getText().toString().trim();
        confirmPassword = conformPassword.getText().toString().trim();
    }

    /**
     * Logs in with the id card and the already hashed password, sending the JPush registration id
     * and Build.MODEL alongside them. appCounter carries the registration type from the extras.
     */
    private void loginUser(final String idCardStr, final String password, final int appCounter) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(this, "注册中...", true,
                    false, false, true).show();
            ApprovalProcessHttpUtils.login(JPushInterface.getRegistrationID(activity),
                    Build.MODEL, idCardStr, password,
                    new Callback<String>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DialogUIUtils.dismiss(dialog);
                            // An error message ending in 400 is shown as wrong credentials and is
                            // not reported; every other error goes to reportError.
                            if (e.getMessage() != null && e.getMessage().endsWith("400")) {
                                toast("用户名或密码错误");
                            } else {
                                CommonUtils.reportError(activity, e);
                                toast("网络错误，登录失败");
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AppLog.warn("SetPasswordActivity", "onResponse");
                            // The dialog is closed before any branch, so no outcome below leaves
                            // it showing.
                            DialogUIUtils.dismiss(dialog);
                            if (response instanceof String) {
                                // With encryption on, the response's code field holds the
                                // encrypted user details. They are decrypted, copied into the
                                // UserModel, and the model is re-serialised, so the JSON stored
                                // below carries the plain fields.
                                if (CryptoUtil.encryptionEnabled) {
                                    UserModel userModel = new Gson().fromJson(response, UserModel.class);
                                    String decrypt = CryptoUtil.decrypt(userModel.getCode());
                                    AppLog.warn("SetPasswordActivity", decrypt);
                                    if (TextUtils.isEmpty(decrypt)) {
                                        CommonUtils.reportError("用户信息初始化失败！报错为：", new Exception("解密失败，解密后字符串为空！\n" + "解密前字符串为：" + userModel.getCode()));
                                        toast("网络错误，登录失败");
                                        return;
                                    } else {
                                        UserDecryptionModel userDecryptionModel = new Gson().fromJson(decrypt, UserDecryptionModel.class);
                                        userModel.setGuid(userDecryptionModel.getGuid());
                                        userModel.setPhone(userDecryptionModel.getPhone());
                                        userModel.setIdcard_no(userDecryptionModel.getIdcard_no());
                                        userModel.setName(userDecryptionModel.getName());
                                        userModel.setRegist_place(userDecryptionModel.getRegist_place());
                                        // Boolean.parseBoolean yields true only for "true" in any
                                        // letter case; null, "1" or "yes" become false.
                                        userModel.setIspwd_verify(Boolean.parseBoolean(userDecryptionModel.getIspwd_verify()));
                                        userModel.setIsgesture_verify(Boolean.parseBoolean(userDecryptionModel.getIsgesture_verify()));
                                        userModel.setAreaCodeSheng(userDecryptionModel.getAreaCodeSheng());
                                        userModel.setAreaCodeShi(userDecryptionModel.getAreaCodeShi());
                                        userModel.setAreaCodeQu(userDecryptionModel.getAreaCodeQu());
                                        userModel.setAreaCodeShengName(userDecryptionModel.getAreaCodeShengName());
                                        userModel.setAreaCodeShiName(userDecryptionModel.getAreaCodeShiName());
                                        userModel.setAreaCodeQuName(userDecryptionModel.getAreaCodeQuName());
                                        response = new Gson().toJson(userModel);
                                    }
                                }
                                // The model is stored before initUserInfo runs, and isLogin is
                                // checked only after that call.
                                SharedPrefs.putString(
                                        ResourceUtils.getString(R.string.login_model_key), response);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {
                                    // Flags, id card, hashed password and appCounter are saved
                                    // only on a confirmed login. HomeActivity is started before
                                    // the pending screens, this one included, are finished.
                                    SharedPrefs.putBoolean(
                                            ResourceUtils.getString(R.string.login_status_key), true);
                                    SharedPrefs.putBoolean(
                                            ResourceUtils.getString(R.string.login_login_status_key), true);
                                    SharedPrefs.putString(
                                            ResourceUtils.getString(R.string.idCardStr_key), idCardStr);
                                    SharedPrefs.putString(
                                            ResourceUtils.getString(R.string.password_key), password);
                                    JiShengApplication.getInstance().appCounter = appCounter;
                                    ActivityNavigator.launch(activity, HomeActivity.class);
                                    JiShengApplication.getInstance().finishPendingActivities();

                                } else {
                                    // On this path the login status flag is set to false, while
                                    // the model written above stays under login_model_key.
                                    toast("网络错误，登录失败");
                                    SharedPrefs.putBoolean(
                                            ResourceUtils.getString(R.string.login_status_key), false);
                                }
                            } else {
                                toast("网络错误，登录失败");
                            }
                        }

                        @Override
                        public String parseNetworkResponse(Response response, int id) throws Exception {
                            AppLog.warn("SetPasswordActivity", "parseNetworkResponse");
                            if (response != null) {
                                int code = response.code();
                                AppLog.warn("SetPasswordActivity", code + "");
                                // Only status 200 yields a body string. Any other code returns
                                // null, which onResponse treats as failure.
                                if (code == 200) {
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        String string = body.string();
                                        AppLog.warn("SetPasswordActivity", string);
                                        return string;
                                    } else {
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                            } else {
                                return null;
                            }
                        }
                    });
        } else {
            toast("网络异常，请检查网络连接！");
        }

    }

}
