/*
 * Drives a verification screen for a quick annual review: on every resume it asks the server
 * whether the user's information for the saved policy is complete, then redraws a status icon,
 * message, hint and submit button from the answer. The answer is kept in two flags, isSuccessful
 * and isPerfectInformation, which onClick reads to choose between submitting, re-running the
 * check, or routing to the next information-entry screen. All three server calls follow one
 * pattern: show a loading dialog, send the policy ID with the user's ID card number and guid,
 * decrypt the body when CryptoUtil.encryptionEnabled is set, and on an error ending in "401"
 * refresh the token and re-run the same method. The routing call also writes marital status,
 * record ID and marriage registration date into SharedPrefs before opening the screen that matches
 * the server's skip level.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.ChildInformationActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.DataUploadActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.MyInformationActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.OtherInformationActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.SpouseInformationActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.QuickSubmitSkipModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.QuickSubmitVerificationModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 快速年审验证
 */
public class QuickSubmitActivity extends ActivityBase implements View.OnClickListener {

    /**
     * 状态图标
     */
    private ImageView statusIcon;

    /**
     * 状态文字
     */
    private TextView statusText;

    /**
     * 提示文字
     */
    private TextView hintText;

    /**
     * 我的信息
     */
    private Button myInfoButton;

    /**
     * 提交
     */
    private Button submitButton;

    /**
     * 是否可以提交
     */
    private boolean isSuccessful = false;

    /**
     * 是否信息完善
     */
    private boolean isPerfectInformation = false;

    /**
     * 政策ID
     */
    private int policyId;

    /**
     * Order matters: policyId must be loaded before any request is built, and initView must fill
     * the view fields before initData uses them and before onResume calls refreshSubmitStatus.
     * Registering the activity with addPendingFinish here pairs with the cancelPendingFinish calls
     * made when the user moves on to another screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_submit);
        JiShengApplication.getInstance().addPendingFinish(activity);

        getIntentData();

        initHeader();
        initView();
        initData();
    }

    /**
     * The check runs on every resume, not only the first, so returning from an information screen
     * re-evaluates both flags. Each call opens its own loading dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 启动时检测信息是否完善
        refreshSubmitStatus();
    }

    /**
     * Keeps the two check flags and policyId across recreation. The keys must match the ones read
     * back in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSuccessful", isSuccessful);
        outState.putBoolean("isPerfectInformation", isPerfectInformation);
        outState.putInt("policyId", policyId);
    }

    /**
     * This runs after onCreate on recreation, so the restored policyId replaces the value onCreate
     * read from SharedPrefs. The flags are only provisional, because onResume follows and
     * refreshSubmitStatus rewrites them when its response arrives. Missing keys read as false and
     * 0.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isSuccessful = savedInstanceState.getBoolean("isSuccessful");
        isPerfectInformation = savedInstanceState.getBoolean("isPerfectInformation");
        policyId = savedInstanceState.getInt("policyId");
    }

    /**
     * 获取保存的政策ID
     */
    private void getIntentData() {
        // The policy ID comes from SharedPrefs, not from the Intent, with 0 as the default. A 0 is
        // still sent as the string "0" by every request in this class.
        policyId = SharedPrefs.getInt(ResourceUtils.getString(R.string.policy_id),  0);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 默认信息不完善
        statusIcon.setBackground(ResourceUtils.getDrawable(R.drawable.quick_submit_false));
        // 隐藏提示文字
        hintText.setVisibility(View.GONE);
        // 隐藏提交
        submitButton.setVisibility(View.GONE);

        // Starting in the incomplete state, with hint and submit hidden, means nothing can be
        // submitted until a check result makes the button visible. Both buttons are routed through
        // onClick.
        myInfoButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Dispatches by view ID; the back button's listener is set in initHeader. The other two
     * buttons read the flags set by refreshSubmitStatus. With isPerfectInformation true, my-info
     * asks the server which screen to open. With isSuccessful false, submit re-runs the check
     * instead of submitting, which is what the retry label leads to.
     */
    @Override
    public void onClick(View view) {
        // When FastClickGuard.isFastDoubleClick returns true for this view ID, the click is
        // ignored and no request is started.
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {  // 返回
            JiShengApplication.getInstance().cancelPendingFinish(activity);
        } else if (view.getId() == R.id.quick_submit_my_info) {     // 我的信息
            if (isPerfectInformation) { // 信息完善，自动进入下一个
                openNextInformation();
            } else {    // 信息不完善，进入我的信息
                // Without a complete-info result, no routing request is made and the
                // personal-information screen is the starting point.
                startActivity(new Intent(activity, MyInformationActivity.class));
                JiShengApplication.getInstance().cancelPendingFinish(activity);
            }
        } else if (view.getId() == R.id.quick_submit_submit) {  // 提交
            if (isSuccessful) { // 可以提交
                submitQuickApply();
            } else {    // 不可以提交
                // isSuccessful is false initially and after every failed check, offline result,
                // parse failure, code 2 or unknown code, so a tap here repeats the check.
                refreshSubmitStatus();
            }
        }
    }

    /**
     * 打开下一个年审信息填写
     */
    private void openNextInformation() {
        // 网络可用时才进行请求
        if (!CommonUtils.isNetworkAvailable(activity)) {
            toast("网络异常，请检查网络连接！");
            return;
        }

        // The loading dialog is dismissed on every exit: in onResponse, in the non-401 error
        // branch, and in both results of the token refresh. A retry after a successful refresh
        // opens a new dialog of its own.
        final Dialog loadingDialog = DialogUIUtils.showLoading(QuickSubmitActivity.this, "请稍后...", true, false, false, true).show();

        // Asks the server which information-entry screen the user should continue at, identified
        // by the policy ID and the logged-in user's ID card number and guid.
        ApprovalProcessHttpUtils.annualUserSkipSubmit(String.valueOf(policyId), UserInfo.getInstance().getModel().getIdcard_no(), UserInfo.getInstance().getModel().getGuid(), new com.zhy.http.okhttp.callback.Callback<String>() {
            // Turns the raw response into the JSON text handed to onResponse. An exception thrown
            // here is reported through onError instead, and that includes a null response, a null
            // body, or a decryption that yields an empty string.
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {

                AppLog.warn("QuickSubmitActivity", "parseNetworkResponse");

                if (response == null) {
                    throw new Exception("request failed , response is : null");
                }

                AppLog.warn("QuickSubmitActivity", response.code() + "");

                ResponseBody body = response.body();
                if (body == null) {
                    throw new Exception("request failed , body is : null");
                }
                // body.string() reads and consumes the whole body, so it can be called only once.
                // Later logging reuses jsonStr.
                String jsonStr = body.string();

                AppLog.warn("QuickSubmitActivity", jsonStr);
                // When encryption is on, the body is ciphertext. An empty decryption result
                // becomes an exception, so onError handles it rather than onResponse, and the
                // undecrypted text is kept in the message.
                if (CryptoUtil.encryptionEnabled) {
                    // 解密
                    String decryptedStr = CryptoUtil.decrypt(jsonStr);
                    AppLog.warn("QuickSubmitActivity", decryptedStr);

                    if (TextUtils.isEmpty(decryptedStr)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonStr);
                    }
                    jsonStr = decryptedStr;
                }

                return jsonStr;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // Only an exception whose message ends in "401" goes on to the token refresh. Any
                // other failure, including a null exception or null message, dismisses the dialog,
                // is reported and shows a toast; a message ending in "500", for example, takes
                // this branch.
                if (e==null || e.getMessage()==null || !e.getMessage().endsWith("401")) {
                    DialogUIUtils.dismiss(loadingDialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，获取失败");
                    return;
                }
                // The 401 is still reported, but the loading dialog stays open until the refresh
                // listener answers.
                CommonUtils.reportError(activity, e);

                // 刷新验证Token
                ApiRequestHelper.fetchUserInfo("QuickSubmitActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        DialogUIUtils.dismiss(loadingDialog);

                        SharedPrefs.putString(ResourceUtils.getString(R.string.sp_user_info), jsonStr);
                        UserInfo.getInstance().initUserInfo();

                        if (UserInfo.getInstance().isLogin()) {
                            openNextInformation();
                        } else {
                            // This call resolves to the listener's own onError(Exception), not the
                            // outer callback's. A refresh that leaves the user logged out
                            // therefore ends in the account error dialog instead of another retry.
                            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + jsonStr));
                        }
                    }
                    @Override
                    public void onError(Exception e) {
                        DialogUIUtils.dismiss(loadingDialog);
                        // The dialog is posted with runOnUiThread and shown over the top activity
                        // when one is known. It falls back to this activity when getTopActivity
                        // returns null.
                        runOnUiThread(() -> {
                            Activity activity = JiShengApplication.getInstance().getTopActivity();
                            ApiRequestHelper.showAccountErrorDialog(activity == null ? QuickSubmitActivity.this.activity : activity);
                        });
                    }
                });
            }

            @Override
            public void onResponse(String jsonStr, int id) {
                DialogUIUtils.dismiss(loadingDialog);

                AppLog.warn("QuickSubmitActivity", "onResponse");

                try {
                    // The TypeToken keeps the generic body type so Gson can fill
                    // QuickSubmitSkipModel. Empty or null text makes fromJson return null, and the
                    // getBody call that follows then throws into the catch block.
                    QuickSubmitVerificationModel<QuickSubmitSkipModel> model = new Gson().fromJson(jsonStr, new TypeToken<QuickSubmitVerificationModel<QuickSubmitSkipModel>>() {}.getType());
                    if (model.getBody() != null) {
                        QuickSubmitSkipModel quickSubmitSkipModel = model.getBody();

                        // Skip level 1, or a record ID of 0 at any level, opens personal info
                        // without touching SharedPrefs. Otherwise the record fields are stored
                        // first and the level picks the screen: 2 is spouse info unless marital
                        // status is 3 or 4, 3 is child info, 4 is other info, 5 is data upload,
                        // and anything else is personal info. For example, level 2 with marital
                        // status 4 matches no branch and falls back to personal info.
                        Intent intent;
                        // 1：进入个人信息，没有record_id也进入个人信息
                        if (1 == quickSubmitSkipModel.getSkipLevel() || quickSubmitSkipModel.getRecordId() == 0) {
                            intent = new Intent(QuickSubmitActivity.this.activity, MyInformationActivity.class);
                        } else {    // 否则保存记录信息后按级别跳转
                            // 婚姻状况
                            if (SharedPrefs.getInt(ResourceUtils.getString(R.string.marital_status), -1) == -1) {    // 未设置婚否
                                // Marital status is written only when nothing is stored yet, with
                                // -1 as the unset marker. A value already chosen on the device is
                                // kept.
                                SharedPrefs.putInt(ResourceUtils.getString(R.string.marital_status), quickSubmitSkipModel.getMaritalStatus());
                            }
                            // recordId
                            if (!SharedPrefs.getString(ResourceUtils.getString(R.string.record_id), "").equals(String.valueOf(quickSubmitSkipModel.getRecordId()))) { // recordId变化时保存
                                // The record ID is stored as a string and rewritten only when it
                                // differs from the saved one. An absent key reads as "", which
                                // never equals String.valueOf of an int, so the first record is
                                // always saved.
                                SharedPrefs.putString(ResourceUtils.getString(R.string.record_id), String.valueOf(quickSubmitSkipModel.getRecordId()));
                            }
                            // 配偶信息相关
                            if (SharedPrefs.getInt(ResourceUtils.getString(R.string.spouse_is_domicile), -1) == -1) {
                                SharedPrefs.putInt(ResourceUtils.getString(R.string.spouse_is_domicile), quickSubmitSkipModel.getMaritalStatus());
                            }
                            if (quickSubmitSkipModel.getMaritalStatus() == 0) { // 婚姻状况为0时，带出登记结婚时间
                                // With marital status 0, the server's family-setting time is
                                // formatted by ValidateUtils.formatDate and stored as the marriage
                                // registration date. Any other status overwrites it with an empty
                                // string, so a date left from an earlier record does not stay
                                // behind.
                                SharedPrefs.putString(ResourceUtils.getString(R.string.spouse_marriage_registration_date), ValidateUtils.formatDate(quickSubmitSkipModel.getSettingFamilyTime()));
                            } else { // 否则清除登记结婚时间
                                SharedPrefs.putString(ResourceUtils.getString(R.string.spouse_marriage_registration_date), "");
                            }

                            // 2：婚姻状况不为3、4时进入配偶信息
                            if (2 == quickSubmitSkipModel.getSkipLevel() && quickSubmitSkipModel.getMaritalStatus() != 3 && quickSubmitSkipModel.getMaritalStatus() != 4) {
                                intent = new Intent(QuickSubmitActivity.this.activity, SpouseInformationActivity.class);
                                // The "sex" extra is passed to the spouse, child, other and upload
                                // screens, but not to personal info.
                                intent.putExtra("sex", quickSubmitSkipModel.getSex());
                            } else if (3 == quickSubmitSkipModel.getSkipLevel()) { // 3：进入子女信息
                                intent = new Intent(QuickSubmitActivity.this.activity, ChildInformationActivity.class);
                                intent.putExtra("sex", quickSubmitSkipModel.getSex());
                            } else if (4 == quickSubmitSkipModel.getSkipLevel()) { // 4：进入其他信息
                                intent = new Intent(QuickSubmitActivity.this.activity, OtherInformationActivity.class);
                                intent.putExtra("sex", quickSubmitSkipModel.getSex());
                            } else if (5 == quickSubmitSkipModel.getSkipLevel()) { // 5：进入资料上传
                                intent = new Intent(QuickSubmitActivity.this.activity, DataUploadActivity.class);
                                intent.putExtra("sex", quickSubmitSkipModel.getSex());
                            } else {    // 默认进入个人信息
                                intent = new Intent(QuickSubmitActivity.this.activity, MyInformationActivity.class);
                            }
                        }

                        // The chosen screen is started and this activity's pending finish is
                        // cancelled, the same pairing the my-info button uses.
                        startActivity(intent);
                        JiShengApplication.getInstance().cancelPendingFinish(activity);
                    } else if (!TextUtils.isEmpty(model.getMessage())) {
                        toast(model.getMessage());
                    } else {
                        toast("网络错误，获取失败");
                    }
                } catch (Exception e) {
                    // Gson.toJson wraps the raw text as a quoted, escaped JSON string for the
                    // report, and the exception is reported separately.
                    CommonUtils.reportError(QuickSubmitActivity.this.activity, "进行快速年审完善信息时JSON解析失败，JSON为：" + new Gson().toJson(jsonStr));
                    CommonUtils.reportError(QuickSubmitActivity.this.activity, e);
                    toast("网络错误，获取失败");
                }
            }
        });
    }

    /**
     * 提交快速年审
     */
    private void submitQuickApply() {
        // 网络可用时才进行请求
        if (!CommonUtils.isNetworkAvailable(activity)) {
            toast("网络异常，请检查网络连接！");
            return;
        }

        // The request flow matches openNextInformation. Only the endpoint, the response type and
        // the failure texts differ, and a successful token refresh re-runs submitQuickApply.
        final Dialog loadingDialog = DialogUIUtils.showLoading(QuickSubmitActivity.this, "请稍后...", true, false, false, true).show();

        // Sends the submission for the saved policy. This flow only starts from a tap made while
        // the last check left isSuccessful true.
        ApprovalProcessHttpUtils.annualUserSubmit(String.valueOf(policyId), UserInfo.getInstance().getModel().getIdcard_no(), UserInfo.getInstance().getModel().getGuid(), new com.zhy.http.okhttp.callback.Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {

                AppLog.warn("QuickSubmitActivity", "parseNetworkResponse");

                if (response == null) {
                    throw new Exception("request failed , response is : null");
                }

                AppLog.warn("QuickSubmitActivity", response.code() + "");

                ResponseBody body = response.body();
                if (body == null) {
                    throw new Exception("request failed , body is : null");
                }
                String jsonStr = body.string();

                AppLog.warn("QuickSubmitActivity", jsonStr);
                // As in the other two requests, an empty decryption result throws so that the
                // failure is handled in onError.
                if (CryptoUtil.encryptionEnabled) {
                    // 解密
                    String decryptedStr = CryptoUtil.decrypt(jsonStr);
                    AppLog.warn("QuickSubmitActivity", decryptedStr);

                    if (TextUtils.isEmpty(decryptedStr)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonStr);
                    }
                    jsonStr = decryptedStr;
                }

                return jsonStr;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // Any failure not ending in "401" leaves the screen and flags unchanged, so the
                // submit button stays available for another attempt.
                if (e==null || e.getMessage()==null || !e.getMessage().endsWith("401")) {
                    DialogUIUtils.dismiss(loadingDialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，提交失败");
                    return;
                }
                CommonUtils.reportError(activity, e);

                // 刷新验证Token
                ApiRequestHelper.fetchUserInfo("QuickSubmitActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        DialogUIUtils.dismiss(loadingDialog);

                        SharedPrefs.putString(ResourceUtils.getString(R.string.sp_user_info), jsonStr);
                        UserInfo.getInstance().initUserInfo();

                        if (UserInfo.getInstance().isLogin()) {
                            // If the user is still logged in after the refresh, the submission is
                            // sent again with the new credentials.
                            submitQuickApply();
                        } else {
                            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + jsonStr));
                        }
                    }
                    @Override
                    public void onError(Exception e) {
                        DialogUIUtils.dismiss(loadingDialog);
                        runOnUiThread(() -> {
                            Activity activity = JiShengApplication.getInstance().getTopActivity();
                            ApiRequestHelper.showAccountErrorDialog(activity == null ? QuickSubmitActivity.this.activity : activity);
                        });
                    }
                });
            }

            @Override
            public void onResponse(String jsonStr, int id) {
                DialogUIUtils.dismiss(loadingDialog);

                AppLog.warn("QuickSubmitActivity", "onResponse");

                try {
                    // Only the code and message are read from this response; the body is typed as
                    // String.
                    QuickSubmitVerificationModel<String> model = new Gson().fromJson(jsonStr, new TypeToken<QuickSubmitVerificationModel<String>>() {}.getType());
                    // Code 0 means the submission was accepted. Any other code shows the server
                    // message, or a generic failure toast when the message is empty.
                    if (model.getCode() == 0) {
                        // 生成Dialog
                        View quickSubmitSuccessfulDialogView = View.inflate(QuickSubmitActivity.this.activity, R.layout.dialog_quick_submit_successful, null);
                        // The success dialog uses a custom layout and is made non-cancelable, so
                        // back or an outside tap cannot close it. Only the acknowledge button
                        // leaves the screen.
                        AlertDialog quickSubmitSuccessfulDialog = new AlertDialog.Builder(QuickSubmitActivity.this.activity).setView(quickSubmitSuccessfulDialogView).create();
                        // 更新内容
                        TextView quickSubmitSuccessfulContent = quickSubmitSuccessfulDialogView.findViewById(R.id.dialog_quick_submit_content);
                        quickSubmitSuccessfulContent.setText("您已成功提交申请，请保持电话畅通并留意短信提醒！");
                        Window window = quickSubmitSuccessfulDialog.getWindow();
                        if (window != null) {
                            // getWindow can return null, so the window background is replaced only
                            // after that check.
                            window.setBackgroundDrawableResource(R.drawable.shape_alert_dialog_bg);
                        }
                        quickSubmitSuccessfulDialog.setCancelable(false);
                        // 显示Dialog
                        quickSubmitSuccessfulDialog.show();

                        // 设置知道了按钮的监听事件
                        View quickSubmitSuccessfulKnow = quickSubmitSuccessfulDialogView.findViewById(R.id.dialog_quick_submit_know);
                        // The acknowledge button dismisses the dialog and launches HomeActivity
                        // through ActivityNavigator. Clicks flagged by FastClickGuard are ignored.
                        quickSubmitSuccessfulKnow.setOnClickListener(view -> {
                            if (FastClickGuard.isFastDoubleClick(view.getId())) {
                                return;
                            }
                            DialogUIUtils.dismiss(quickSubmitSuccessfulDialog);
                            // 跳转至首页
                            ActivityNavigator.launch(activity, HomeActivity.class);
                        });
                    } else if (!TextUtils.isEmpty(model.getMessage())) {
                        toast(model.getMessage());
                    } else {
                        toast("网络错误，提交失败");
                    }
                } catch (Exception e) {
                    // A parse failure is reported the same way as in the other two requests, with
                    // the raw text quoted by Gson.toJson.
                    CommonUtils.reportError(QuickSubmitActivity.this.activity, "进行快速年审时JSON解析失败，JSON为：" + new Gson().toJson(jsonStr));
                    CommonUtils.reportError(QuickSubmitActivity.this.activity, e);
                    toast("网络错误，获取失败");
                }
            }
        });
    }

    /**
     * 是否可以快速年审检测
     */
    private void refreshSubmitStatus() {
        // 网络可用时才进行刷新
        if (CommonUtils.isNetworkAvailable(activity)) {
            // The check runs only when the network is available. Offline, the failure state is
            // shown at once, without a dialog or a request.
            final Dialog loadingDialog = DialogUIUtils.showLoading(QuickSubmitActivity.this, "请稍后...", true, false, false, true).show();

            // Asks whether the user's information is complete for this policy; the response code
            // alone sets the screen. Code 0 shows the success icon, the hint and a visible submit
            // button with isSuccessful true. Code 1 hides submit and sets both flags true, so
            // my-info routes onward. Code 2 and any other code leave a visible retry button with
            // both flags false.
            ApprovalProcessHttpUtils.annualUserIsPerfect(String.valueOf(policyId), UserInfo.getInstance().getModel().getIdcard_no(), UserInfo.getInstance().getModel().getGuid(), new com.zhy.http.okhttp.callback.Callback<String>() {
                @Override
                public String parseNetworkResponse(Response response, int id) throws Exception {

                    AppLog.warn("QuickSubmitActivity", "parseNetworkResponse");

                    if (response == null) {
                        throw new Exception("request failed , response is : null");
                    }
                    AppLog.warn("QuickSubmitActivity", response.code() + "");

                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new Exception("request failed , body is : null");
                    }

                    String jsonStr = body.string();
                    AppLog.warn("QuickSubmitActivity", jsonStr);

                    if (CryptoUtil.encryptionEnabled) {
                        // 解密
                        String decryptedStr = CryptoUtil.decrypt(jsonStr);
                        AppLog.warn("QuickSubmitActivity", decryptedStr);

                        if (TextUtils.isEmpty(decryptedStr)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonStr);
                        }
                        jsonStr = decryptedStr;
                    }

                    return jsonStr;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A non-401 failure sets the same retry state used for unknown codes: failure
                    // icon, error text, hint hidden, retry button visible and both flags false.
                    if (e==null || e.getMessage()==null || !e.getMessage().endsWith("401")) {
                        DialogUIUtils.dismiss(loadingDialog);
                        CommonUtils.reportError(activity, e);
                        statusIcon.setBackground(ResourceUtils.getDrawable(R.drawable.quick_submit_false));
                        statusText.setText("网络错误，验证失败");
                        hintText.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                        isSuccessful = false;
                        isPerfectInformation = false;
                        submitButton.setText("点击按钮重试");
                        submitButton.setBackground(ResourceUtils.getDrawable(R.drawable.shape_item_button_radius5));
                        return;
                    }
                    CommonUtils.reportError(activity, e);

                    // 刷新验证Token
                    ApiRequestHelper.fetchUserInfo("QuickSubmitActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                        @Override
                        public void onSuccess(String jsonStr) {
                            DialogUIUtils.dismiss(loadingDialog);

                            SharedPrefs.putString(ResourceUtils.getString(R.string.sp_user_info), jsonStr);
                            UserInfo.getInstance().initUserInfo();

                            if (UserInfo.getInstance().isLogin()) {
                                refreshSubmitStatus();
                            } else {
                                onError(new IOException("登录接口返回JSON解析失败！JSON为：" + jsonStr));
                            }
                        }
                        @Override
                        public void onError(Exception e) {
                            DialogUIUtils.dismiss(loadingDialog);
                            runOnUiThread(() -> {
                                Activity activity = JiShengApplication.getInstance().getTopActivity();
                                ApiRequestHelper.showAccountErrorDialog(activity == null ? QuickSubmitActivity.this.activity : activity);
                            });
                        }
                    });
                }

                @Override
                public void onResponse(String jsonStr, int id) {
                    DialogUIUtils.dismiss(loadingDialog);

                    AppLog.warn("QuickSubmitActivity", "onResponse");

                    try {
                        QuickSubmitVerificationModel<String> model = new Gson().fromJson(jsonStr, new TypeToken<QuickSubmitVerificationModel<String>>() {}.getType());
                        // For code 0 the status text is the server message. A tap on the
                        // now-visible button calls submitQuickApply because isSuccessful is true.
                        if (model.getCode() == 0) {
                            statusIcon.setBackground(ResourceUtils.getDrawable(R.drawable.quick_submit_successful));
                            statusText.setText(model.getMessage());
                            hintText.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.VISIBLE);
                            isSuccessful = true;
                            isPerfectInformation = false;
                            submitButton.setText("提交");
                            submitButton.setBackground(ResourceUtils.getDrawable(R.drawable.shape_item_button_radius5));
                        } else if (model.getCode() == 1) {
                            statusIcon.setBackground(ResourceUtils.getDrawable(R.drawable.quick_submit_false));
                            statusText.setText(model.getMessage());
                            hintText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            isSuccessful = true;
                            isPerfectInformation = true;
                            submitButton.setText("提交");
                            submitButton.setBackground(ResourceUtils.getDrawable(R.drawable.shape_item_button_radius5));
                        } else if (model.getCode() == 2) {
                            statusIcon.setBackground(ResourceUtils.getDrawable(R.drawable.quick_submit_false));
                            statusText.setText(model.getMessage());
                            hintText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                            isSuccessful = false;
                            isPerfectInformation = false;
                            submitButton.setText("点击按钮重试");
                            submitButton.setBackground(ResourceUtils.getDrawable(R.drawable.shape_item_button_radius5));
                        } else {
                            statusIcon.setBackground(ResourceUtils.getDrawable(R.drawable.quick_submit_false));
                            statusText.setText("网络错误，验证失败");
                            hintText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                            isSuccessful = false;
                            isPerfectInformation = false;
                            submitButton.setText("点击按钮重试");
                            submitButton.setBackground(ResourceUtils.getDrawable(R.drawable.shape_item_button_radius5));
                        }
                    } catch (Exception e) {
                        // A parse failure, including a null model from empty text, is reported and
                        // shown as the same retry state.
                        CommonUtils.reportError(QuickSubmitActivity.this.activity, "检测是否可以快速年审时JSON解析失败，JSON为：" + new Gson().toJson(jsonStr));
                        CommonUtils.reportError(QuickSubmitActivity.this.activity, e);
                        statusIcon.setBackground(ResourceUtils.getDrawable(R.drawable.quick_submit_false));
                        statusText.setText("网络错误，验证失败");
                        hintText.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                        isSuccessful = false;
                        isPerfectInformation = false;
                        submitButton.setText("点击按钮重试");
                        submitButton.setBackground(ResourceUtils.getDrawable(R.drawable.shape_item_button_radius5));
                    }
                }
            });
        } else {
            // The offline result is identical to the error state except for the text asking the
            // user to check the connection. No loading dialog is opened.
            statusIcon.setBackground(ResourceUtils.getDrawable(R.drawable.quick_submit_false));
            statusText.setText("网络异常，请检查网络连接！");
            hintText.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            isSuccessful = false;
            isPerfectInformation = false;
            submitButton.setText("点击按钮重试");
            submitButton.setBackground(ResourceUtils.getDrawable(R.drawable.shape_item_button_radius5));
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // These IDs must exist in activity_quick_submit. Otherwise findViewById returns null and
        // the first use in initData throws.
        statusIcon = (ImageView)findViewById(R.id.quick_submit_status_icon);
        statusText = (TextView)findViewById(R.id.quick_submit_status_text);
        hintText = (TextView)findViewById(R.id.quick_submit_hint_text);
        myInfoButton = (Button)findViewById(R.id.quick_submit_my_info);
        submitButton = (Button)findViewById(R.id.quick_submit_submit);
    }

    /**
     * 初始化头
     */
    @Override
    public void initHeader() {
        // back, title, rightSetting, empty and update are inherited header fields used after
        // super.initHeader(). Only back stays visible and is wired to onClick; the other header
        // actions are hidden.
        super.initHeader();
        // 返回
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // 标题
        title.setText("信息验证");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }
}
