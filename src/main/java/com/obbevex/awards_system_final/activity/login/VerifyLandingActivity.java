/*
 * Re-verifies a remembered user by password before letting them back in. The saved username is
 * loaded into a locked field and the user types only a password. onClick validates both, and
 * login() hashes the password and sends it with the push registration id and device model.
 * parseNetworkResponse maps a 2xx body to a String and a 400 body to a LandingErrorModel, the two
 * types onResponse branches on. A successful String is saved to shared preferences and reloaded
 * into UserInfo, after being decrypted and merged when encryption is on. The screen finishes only
 * if UserInfo then reports a login, and the back key leads to a two-step app exit.
 */
package com.obbevex.awards_system_final.activity.login;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.my.account_security.password_manager.ResetPasswordManagerActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.manager.SessionManager;
import com.obbevex.awards_system_final.datamodel.LandingErrorModel;
import com.obbevex.awards_system_final.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.UserModel;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.util.network.ResponseCallback;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VerifyLandingActivity extends ActivityBase implements View.OnClickListener {
    private LinearLayout headerLayout;
    private TextView titleView;
    private TextView forgotPasswordView;
    private TextView tipView;
    private TextView hintOne;
    private TextView hintTwo;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private ImageButton passwordToggleButton;
    private Button loginButton;
    private Button skipButton;
    private Button otherLoginButton;
    private Button exitButton;
    private CheckBox rememberCheckBox;
    private View dividerView;
    private ImageView logoLeftImage;
    private ImageView logoRightImage;
    /**
     * Filled by readInputs with the trimmed field text; initData also preloads it from shared
     * preferences.
     */
    private String username;
    /**
     * Plain password as typed and trimmed; only its salted MD5 hash is sent or stored.
     */
    private String password;
    /**
     * Time in milliseconds of the back press that armed the exit; with 0, the first press always
     * arms because any current time minus 0 exceeds 2000.
     */
    private long lastBackPressTime = 0;

    /**
     * Needs two back presses within 2000 ms to exit. A press at 10,000 arms it; one at 11,500 (gap
     * 1,500) exits, while one at 12,500 (gap 2,500) only re-arms.
     */
    private void exitApp() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            toast("再点击一次退出应用程序");
        } else {
            // Clears the in-memory user and the logged-in flag before closing every activity and
            // the session, so the next start sees a logged-out state.
            UserInfo.getInstance().exitLogin();
            SharedPrefs.putBoolean(ResourceUtils.getString(R.string.constants_module_shared_prefs_is_logged_in), false);
            JiShengApplication.getInstance().finishAllActivities();
            SessionManager.getInstance().clear();
        }
    }

    private void login() {
        // The trimmed password read in onClick has a fixed suffix appended before hashing; this
        // hash is what the server receives and what is saved on success.
        String passwordMD5 = CommonUtils.md5(password + "www.salt-host.example");
        // When offline no request is made and only a toast is shown.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // Each onError and onResponse path dismisses this dialog before doing anything else.
            Dialog loadingDialog = DialogUIUtils.showLoading(this, "验证中...", true, false, false, true).show();
            //设置默认的registrationId
            if (TextUtils.isEmpty(JiShengApplication.getInstance().registrationId)) {
                JiShengApplication.getInstance().registrationId = JPushInterface.getRegistrationID(activity);
            }
            ApprovalProcessHttpUtils.login(JiShengApplication.getInstance().registrationId, Build.MODEL,
                    username, passwordMD5, new ResponseCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Any request error gives the same generic failure toast after the
                            // error is reported.
                            DialogUIUtils.dismiss(loadingDialog);
                            CommonUtils.reportError(activity, e);
                            toast("网络错误，验证失败");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AppLog.warn("VerifyLandingActivity", "onResponse");
                            DialogUIUtils.dismiss(loadingDialog);
                            if (response instanceof String) {
                                String decryptedResponse = (String) response;
                                // With encryption on, the outer JSON's code field holds
                                // ciphertext. Its decrypted fields are copied onto the model and
                                // re-serialized, so the stored string has the same shape as an
                                // unencrypted response.
                                if (CryptoUtil.encryptionEnabled) {
                                    UserModel userModel = new Gson().fromJson(decryptedResponse, UserModel.class);
                                    decryptedResponse = CryptoUtil.decrypt(userModel.getCode());
                                    AppLog.warn("VerifyLandingActivity", decryptedResponse);
                                    // An empty decryption result stops here before anything is
                                    // stored, so earlier saved login data is left as it was.
                                    if (TextUtils.isEmpty(decryptedResponse)) {
                                        CommonUtils.reportError("用户信息初始化失败！报错为：", new Exception("解密失败，解密后字符串为空！\n" + "解密前字符串为：" + userModel.getCode()));
                                        toast("网络错误，验证失败");
                                        return;
                                    }
                                    UserDecryptionModel userDecryptionModel = new Gson().fromJson(decryptedResponse, UserDecryptionModel.class);
                                    userModel.setGuid(userDecryptionModel.getGuid());
                                    userModel.setPhone(userDecryptionModel.getPhone());
                                    userModel.setIdcard_no(userDecryptionModel.getIdcard_no());
                                    userModel.setName(userDecryptionModel.getName());
                                    userModel.setRegist_place(userDecryptionModel.getRegist_place());
                                    // These flags arrive as strings; Boolean.parseBoolean yields
                                    // true only for "true" (case ignored), and any other value,
                                    // null included, yields false.
                                    userModel.setIspwd_verify(Boolean.parseBoolean(userDecryptionModel.getIspwd_verify()));
                                    userModel.setIsgesture_verify(Boolean.parseBoolean(userDecryptionModel.getIsgesture_verify()));
                                    userModel.setAreaCodeSheng(userDecryptionModel.getAreaCodeSheng());
                                    userModel.setAreaCodeShi(userDecryptionModel.getAreaCodeShi());
                                    userModel.setAreaCodeQu(userDecryptionModel.getAreaCodeQu());
                                    userModel.setAreaCodeShengName(userDecryptionModel.getAreaCodeShengName());
                                    userModel.setAreaCodeShiName(userDecryptionModel.getAreaCodeShiName());
                                    userModel.setAreaCodeQuName(userDecryptionModel.getAreaCodeQuName());
                                    decryptedResponse = new Gson().toJson(userModel);
                                }
                                // The response is saved first and UserInfo is rebuilt from it.
                                // Success is then decided by isLogin, not by the HTTP status
                                // alone.
                                SharedPrefs.putString(ResourceUtils.getString(R.string.constants_module_shared_prefs_user_login_info), decryptedResponse);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {
                                    SharedPrefs.putBoolean(ResourceUtils.getString(R.string.constants_module_shared_prefs_is_logged_in), true);
                                    SharedPrefs.putString(ResourceUtils.getString(R.string.constants_module_shared_prefs_username), username);
                                    // The hash, not the plain password, is what gets remembered.
                                    SharedPrefs.putString(ResourceUtils.getString(R.string.constants_module_shared_prefs_user_password), passwordMD5);
                                    // Finishes only this activity, so the user returns to the
                                    // screen beneath it.
                                    JiShengApplication.getInstance().finishActivity(activity);
                                } else {
                                    // A 2xx reply that does not yield a logged-in user is treated
                                    // as failure and the flag is cleared.
                                    SharedPrefs.putBoolean(ResourceUtils.getString(R.string.constants_module_shared_prefs_is_logged_in), false);
                                    toast("网络错误，验证失败");
                                }
                            } else if (response instanceof LandingErrorModel) {
                                // A 400 reply shows the server's error_description when it is
                                // non-empty, otherwise the generic message.
                                LandingErrorModel landingErrorModel = (LandingErrorModel) response;
                                if (!TextUtils.isEmpty(landingErrorModel.getError_description())) {
                                    toast(landingErrorModel.getError_description());
                                } else {
                                    toast("网络错误，验证失败");
                                }
                            } else {
                                // Any other value lands here, including the null returned when
                                // there was no response or body.
                                toast("网络错误，验证失败");
                            }
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws IOException {
                            AppLog.warn("VerifyLandingActivity", "parseNetworkResponse");
                            if (response != null) {
                                AppLog.warn("VerifyLandingActivity", "" + response.code());
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // The body can be read only once, so this single string serves
                                    // both logging and parsing.
                                    String value = body.string();
                                    AppLog.warn("VerifyLandingActivity", value);
                                    if (response.isSuccessful()) {
                                        return value;
                                    } else if (response.code() == 400) {
                                        return new Gson().fromJson(value, LandingErrorModel.class);
                                    } else {
                                        throw new IOException("request failed , reponse's code is : " + response.code());
                                    }
                                }
                            }
                            return null;
                        }
                    });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Must run before setContentView, because Window.requestFeature fails once content is set;
     * this is why onCreate calls it first. It gives a transparent status bar with layout drawn
     * beneath it.
     */
    private void setupStatusBar() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window mWindow = getWindow();
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Hides the header and the controls not used for re-verification, and locks the username field
     * so only the password can be entered. Just three views get click listeners: login, forgot
     * password and the visibility toggle.
     */
    private void initData() {
        headerLayout.setVisibility(View.INVISIBLE);
        titleView.setText("验证登录");
        // Picks the toggle icon that matches the field's current input type, using the same test
        // as the toggle branch in onClick.
        if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            passwordToggleButton.setImageResource(R.mipmap.d_p_v);
        } else {
            passwordToggleButton.setImageResource(R.mipmap.e_p_v);
        }
        // Falls back to an empty string when no username was saved, which then fails the username
        // check in onClick.
        username = SharedPrefs.getString(ResourceUtils.getString(R.string.constants_module_shared_prefs_username), "");
        usernameEdit.setText(username);
        // Puts the cursor after the last character of the prefilled name.
        usernameEdit.setSelection(usernameEdit.getText().toString().length());
        // Focus and clicks are disabled so the name cannot be edited; readInputs still reads its
        // text.
        usernameEdit.setFocusable(false);
        usernameEdit.setFocusableInTouchMode(false);
        usernameEdit.setClickable(false);
        skipButton.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.INVISIBLE);
        rememberCheckBox.setVisibility(View.INVISIBLE);
        hintOne.setVisibility(View.GONE);
        hintTwo.setVisibility(View.GONE);
        otherLoginButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        logoLeftImage.setVisibility(View.GONE);
        logoRightImage.setVisibility(View.GONE);
        loginButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        passwordToggleButton.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, or findViewById finds nothing and later calls on these fields
     * fail.
     */
    private void initView() {
        headerLayout = findViewById(R.id.ll_header);
        titleView = findViewById(R.id.tv_title);
        forgotPasswordView = findViewById(R.id.tv_forgot_password);
        tipView = findViewById(R.id.tv_tip);
        hintOne = findViewById(R.id.tv_hint_one);
        hintTwo = findViewById(R.id.tv_hint_two);
        usernameEdit = findViewById(R.id.et_account_ID_number);
        passwordEdit = findViewById(R.id.et_password);
        passwordToggleButton = findViewById(R.id.ib_password_toggle);
        loginButton = findViewById(R.id.btn_login);
        skipButton = findViewById(R.id.btn_skip);
        otherLoginButton = findViewById(R.id.btn_other_login);
        exitButton = findViewById(R.id.btn_exit);
        rememberCheckBox = findViewById(R.id.cb_remember_me);
        dividerView = findViewById(R.id.v_divider);
        logoLeftImage = findViewById(R.id.iv_logo_left);
        logoRightImage = findViewById(R.id.iv_logo_right);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the guard's window are ignored.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        // Reads the fields on every click, so login sees their contents at the moment of the tap.
        readInputs();
        if (v.getId() == R.id.ib_password_toggle) {
            // Flips between visible and masked by changing both the transformation method and the
            // input type, then moves the cursor to the end. The exact-match test means any other
            // input type counts as masked.
            if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggleButton.setImageResource(R.mipmap.e_p_v);
            } else {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggleButton.setImageResource(R.mipmap.d_p_v);
            }
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else if (v.getId() == R.id.tv_forgot_password) {
            ActivityNavigator.launch(activity, ResetPasswordManagerActivity.class);
        } else if (v.getId() == R.id.btn_login) {
            // The empty-input message appears only when both fields are empty. Example: an empty
            // name with password "abc" passes this check and fails the username check below with
            // the username message.
            if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
                toast("用户名或密码不能为空");
            } else {
                // The name must be a valid ID card number or phone number before the password is
                // checked.
                if (CommonUtils.isValidIdCard(username) || ValidateUtils.isValidPhoneNumber(username)) {
                    if (!TextUtils.isEmpty(password)) {
                        // An invalid password format stops the flow before any network call.
                        if (ValidateUtils.isValidPassword(password)) {
                            login();
                        } else {
                            toast("密码格式不正确,请重新输入");
                        }
                    } else {
                        toast("请输入您的密码");
                    }
                } else {
                    toast("用户名错误,请输入您的手机号或身份证号");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: window features first, then content, then view lookups, then data
        // that uses those views.
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.activity_verify_landing);
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default back handling that would finish the
        // activity never runs; exitApp decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A message left pending on the application object is shown once when this screen resumes.
        // Any dialog already showing is dismissed first, so only one exists.
        if (!TextUtils.isEmpty(JiShengApplication.getInstance().pendingMessage)) {
            if (JiShengApplication.getInstance().messageDialog != null && JiShengApplication.getInstance().messageDialog.isShowing()) {
                DialogUIUtils.dismiss(JiShengApplication.getInstance().messageDialog);
            }
            View dialogView = View.inflate(activity, R.layout.layout_message_dialog, null);
            JiShengApplication.getInstance().messageDialog = new AlertDialog.Builder(activity).setView(dialogView).create();
            TextView messageTextView = dialogView.findViewById(R.id.tv_message);
            messageTextView.setText(JiShengApplication.getInstance().pendingMessage);

            Window actionDialogWindow = JiShengApplication.getInstance().messageDialog.getWindow();
            if (actionDialogWindow != null) {
                actionDialogWindow.setBackgroundDrawableResource(R.mipmap.msg_tips_notification);
            }

            // Not cancelable, so only the OK button closes it.
            JiShengApplication.getInstance().messageDialog.setCancelable(false);
            JiShengApplication.getInstance().messageDialog.show();

            // The close tap is also filtered by the double-click guard.
            dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                if (!FastClickGuard.isFastDoubleClick(v.getId())) {
                    DialogUIUtils.dismiss(JiShengApplication.getInstance().messageDialog);
                }
            });

            // Clearing the text keeps the same message from showing again on the next resume.
            JiShengApplication.getInstance().pendingMessage = "";
        }
    }

    /**
     * Trims both fields, so input made only of spaces counts as empty.
     */
    public void readInputs() {
        username = usernameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
    }
}
