/*
 * Shows a commitment text and, once the user agrees, decides which screen comes next. The text and
 * an address id arrive as intent extras and are kept across saved state. Agreeing runs next(),
 * which asks the server through isFaceRegister for a flag. Any flag other than 1 opens
 * LiveDetectionActivity. A flag of 1 runs proceedAfterPromise, which either opens
 * MyInformationActivity or asks annualUserSwitch and picks QuickSubmitActivity or
 * MyInformationActivity from its code. An error from isFaceRegister whose message ends in 401
 * fetches user info again with the refresh token, then retries next().
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.function.LiveDetectionActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.MyInformationActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.QuickSubmitVerificationModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PromiseActivity extends ActivityBase implements View.OnClickListener {
    private String promise;//承诺内容
    private TextView promiseView;//承诺书
    private Button confirmButton;//同意 手动完成与服务器联网获取信息
    /**
     * Sent to both server checks, and handed to LiveDetectionActivity as localAddress.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427393);
        JiShengApplication.getInstance().addPendingFinish(activity);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * Restores the two values written by onSaveInstanceState. This runs after onCreate, so
     * initData has already built the shown text from the intent. The restored values are what the
     * later server calls use.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        promise = savedInstanceState.getString("promise");
        addressId = savedInstanceState.getString("addressId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("promise", promise);
        outState.putString("addressId", addressId);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // The same boolean preference, true when unset, picks this title and, in
        // proceedAfterPromise, whether the annualUserSwitch check is skipped.
        if (SharedPrefs.getBoolean(ResourceUtils.getString(2131755120), true)) {
            title.setText("申报承诺条款");
        } else {
            title.setText("参加年审承诺条款");
        }
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickGuard reports as fast repeats of the same view id are dropped, so a
        // double tap on confirm does not start next() twice.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.back: // 返回按钮；
                // Back does not call finish here. It passes this activity to the application's
                // cancelPendingFinish, which pairs with the addPendingFinish call in onCreate.
                JiShengApplication.getInstance().cancelPendingFinish(activity);// 控制activity
                break;
            case R.id.confirm: // 同意 手动与服务器联网获取信息结果；
                next();
                break;

        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        promise = intent.getStringExtra("promise");
        addressId = intent.getStringExtra("addressId");
    }

    private void initView() {
        promiseView = findViewById(R.id.text_promise);
        confirmButton = findViewById(R.id.confirm);
    }

    private void initData() {
        //正文缩进
        SpannableStringBuilder style = new SpannableStringBuilder("缩进" + promise);
        // The two-character prefix is painted transparent, so it takes up space without showing
        // and the first line looks indented. Span range 0 to 2 must match the prefix length. A
        // null promise is joined as the text null.
        style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        promiseView.setText(style);
        confirmButton.setOnClickListener(this);
    }

    //判断是否开启快速年审
    private void isQuickSubmitNotEnabled(String addressId) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(this, "请稍候...", true, false, false, true)
                    .show();
            ApprovalProcessHttpUtils.annualUserSwitch(addressId, new Callback<String>() {

                @Override
                public void onResponse(String response, int id) {
                    AppLog.warn("PromiseActivity", "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    try {
                        QuickSubmitVerificationModel<String> quickSubmitVerificationModel = new Gson().fromJson(response, new TypeToken<QuickSubmitVerificationModel<String>>() {
                        }.getType());
                        Intent intent;
                        if (quickSubmitVerificationModel.getCode() == 1) {//开启快速年审，进入快速提交界面
                            intent = new Intent(activity, QuickSubmitActivity.class);
                        } else {//未开启快速年审，继续完善信息
                            intent = new Intent(activity, MyInformationActivity.class);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        CommonUtils
                                .reportError(activity,
                                        "检测是否开启快速年审时JSON解析失败，JSON为：" + new Gson().toJson(response));
                        CommonUtils
                                .reportError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogUIUtils.dismiss(dialog);
                    CommonUtils
                            .reportError(activity, e);
                    toast("网络错误，获取失败");
                }

                @Override
                public String parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("PromiseActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("PromiseActivity", response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            // OkHttp's body.string() can be read only once, so the logged and
                            // decrypted values all come from this single read.
                            String result = body.string();
                            AppLog.warn("PromiseActivity", result);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(result);
                                AppLog.warn("PromiseActivity", decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                }
                                result = decrypted;
                            }
                            return result;
                        } else {
                            throw new Exception("request failed , body is : null");
                        }
                    } else {
                        throw new Exception("request failed , response is : null");
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void next() {
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(this, "请稍后...", true, false, false, true)
                    .show();
            // The ID card number is read from the UserInfo model at call time, so a retry after
            // the user-info refresh uses the reloaded model.
            ApprovalProcessHttpUtils.isFaceRegister(addressId, UserInfo.getInstance().getModel().getIdcard_no(),
                    new Callback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The fetched user info is stored, UserInfo is reloaded from it, and
                            // next() runs again from the start with a new dialog if UserInfo then
                            // reports a login. Otherwise the listener's own onError is called with
                            // an IOException, which shows the account error dialog.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                CommonUtils
                                        .reportError(activity, e);
                                ApiRequestHelper.fetchUserInfo("PromiseActivity",
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new ApiRequestHelper.UserInfoListener() {
                                            @Override
                                            public void onSuccess(String response) {
                                                DialogUIUtils.dismiss(dialog);
                                                SharedPrefs.putString(ResourceUtils.getString(2131755393),
                                                        response);
                                                UserInfo.getInstance().initUserInfo();
                                                if (UserInfo.getInstance().isLogin()) {
                                                    next();
                                                } else {
                                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response));
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                // The account error dialog is shown on the UI thread
                                                // over the top activity the application reports, or
                                                // over this activity when there is none.
                                                runOnUiThread(() -> {
                                                    Activity currentActivity = JiShengApplication.getInstance().getTopActivity();
                                                    ApiRequestHelper
                                                            .showAccountErrorDialog(currentActivity == null ? activity : currentActivity);
                                                });
                                            }
                                        });
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                CommonUtils
                                        .reportError(activity, e);
                                toast("网络错误，加载失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AppLog.warn("PromiseActivity", "onResponse");
                            DialogUIUtils.dismiss(dialog);
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                AppLog.warn("PromiseActivity", analyticalModel.getMessage() == null ? "null" : analyticalModel.getMessage().getClass().getSimpleName());
                                // When result is 1, the message carries the flag either as a
                                // string such as "1" or as a number. Gson reads an untyped number
                                // as Double, hence the cast through double, which turns 1.0 into
                                // 1.
                                if (analyticalModel.getResult() == 1) {
                                    AppLog.warn("PromiseActivity", "获取成功，后台返回：" + analyticalModel.getMessage());
                                    try {
                                        int result;
                                        if (analyticalModel.getMessage() instanceof String) {
                                            result = Integer.parseInt((String) analyticalModel.getMessage());
                                        } else {
                                            result = (int) (double) analyticalModel.getMessage();
                                        }
                                        // Any value other than 1, for example 0, leads to live
                                        // detection.
                                        if (result != 1) {//未认证
                                            startLiveDetection();
                                        } else {//1已认证
                                            proceedAfterPromise();
                                        }
                                    } catch (Exception e) {
                                        // A flag that cannot be read, such as a non-numeric string
                                        // or another type, is handled as not 1: live detection
                                        // opens and the raw response is reported.
                                        startLiveDetection();
                                        CommonUtils
                                                .reportError(activity,
                                                        "FaceV/IsFaceRegister接口解析后台返回结果出错，后台返回结果为："
                                                                + new Gson().toJson(response) + ";错误日志为：" + e.getMessage());
                                    }
                                } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，加载失败");
                                }
                            } else {
                                toast("网络错误，加载失败");
                            }
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            AppLog.warn("PromiseActivity", "parseNetworkResponse");
                            if (response != null) {
                                AppLog.warn("PromiseActivity", response.code() + "");
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String result = body.string();
                                    AppLog.warn("PromiseActivity", result);
                                    if (CryptoUtil.encryptionEnabled) {
                                        String decrypted = CryptoUtil.decrypt(result);
                                        AppLog.warn("PromiseActivity", decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                        }
                                        result = decrypted;
                                    }
                                    return new Gson().fromJson(result, AnalyticalModel.class);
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
     * Clears the application's pendingFlag before leaving, and passes LiveDetectionActivity the
     * address with isRegistered set to false.
     */
    private void startLiveDetection() {
        JiShengApplication.getInstance().pendingFlag = false;
        Bundle bundle = new Bundle();
        bundle.putString("localAddress", addressId);
        bundle.putBoolean("isRegistered", false);
        Intent intent = new Intent(activity, LiveDetectionActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * If either preference is true (the first defaults to true, the second to false),
     * MyInformationActivity opens directly. The server is asked through isQuickSubmitNotEnabled
     * only when both are false; for example, false and false leads to the annualUserSwitch check.
     */
    private void proceedAfterPromise() {
        boolean needPromise = SharedPrefs.getBoolean(ResourceUtils.getString(2131755120), true);
        boolean isOpened = SharedPrefs.getBoolean(ResourceUtils.getString(2131755123), false);
        if (needPromise || isOpened) {
            Intent intent = new Intent(activity, MyInformationActivity.class);
            startActivity(intent);
        } else {
            isQuickSubmitNotEnabled(addressId);
        }
    }
}
