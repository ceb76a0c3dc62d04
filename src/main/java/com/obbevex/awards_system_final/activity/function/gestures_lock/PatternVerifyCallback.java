/*
 * Handles the server's answer to a pattern check (way 1) and shows it on the LockActivity that
 * sent it. parseNetworkResponse reads the body, decrypts it when CryptoUtil.encryptionEnabled is
 * set, and parses it into an AnalyticalModel, which onResponse then acts on. A result of 1 returns
 * RESULT_OK with the way and hash as extras and finishes the screen. A result of 0 marks the
 * pattern wrong and shows a message. An error whose message ends in 401 hands off to
 * PatternTokenRefreshListener, which refreshes the login and resubmits.
 */
package com.obbevex.awards_system_final.activity.function.gestures_lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.widget.LockPatternView;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PatternVerifyCallback extends Callback {
    /**
     * Package-private so PatternTokenRefreshListener can read these values to repeat the same
     * request.
     */
    final LockActivity lockActivity;
    final Dialog dialog;
    final int verifyWay;
    final String password;

    PatternVerifyCallback(LockActivity lockActivity, Dialog dialog, int verifyWay, String password) {
        this.lockActivity = lockActivity;
        this.dialog = dialog;
        this.verifyWay = verifyWay;
        this.password = password;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Detection is by message suffix: a message ending "...401" starts a refresh, while one
        // ending "...500", a null exception or a null message takes the generic branch.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            // The loading dialog is deliberately left open here; PatternTokenRefreshListener
            // dismisses it.
            CommonUtils.reportError(lockActivity.activity, e);
            ApiRequestHelper.fetchUserInfo(LockActivity.class.getSimpleName(), UserInfo.getInstance().getModel().getRefresh_token(), new PatternTokenRefreshListener(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(lockActivity.activity, e);
            lockActivity.toast("网络错误，验证失败");
            lockActivity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn(lockActivity.activity.getClass().getSimpleName(), "onResponse");
        // Dismissing first clears the loading dialog on every response path, including results
        // other than 0 or 1, which do nothing else.
        DialogUIUtils.dismiss(dialog);
        if (response instanceof AnalyticalModel) {
            final AnalyticalModel model = (AnalyticalModel) response;
            if (model.getResult() == 1) {
                // Puts the extras on the intent that launched the screen and returns it, so the
                // caller receives the way (1) and the hash as oldVerifyPassword.
                Intent intent = lockActivity.getIntent();
                intent.putExtra("verifyWay", verifyWay);
                intent.putExtra("oldVerifyPassword", password);
                lockActivity.setResult(Activity.RESULT_OK, intent);
                JiShengApplication.getInstance().finishActivity(lockActivity.activity);
            } else if (model.getResult() == 0) {
                lockActivity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // getMessage is not typed as String; any non-string value, such as null, falls
                // back to the generic toast.
                if (model.getMessage() instanceof String) {
                    lockActivity.toast((String) model.getMessage());
                } else {
                    lockActivity.toast("网络错误，验证失败");
                }
            }
        } else {
            //消息内容错误
            lockActivity.toast("网络错误，验证失败");
            lockActivity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        }
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn(lockActivity.activity.getClass().getSimpleName(), "parseNetworkResponse");
        // A null response or body returns null, which onResponse treats like an unparseable reply.
        if (response != null) {
            AppLog.warn(lockActivity.activity.getClass().getSimpleName(), "" + response.code());
            ResponseBody body = response.body();
            if (body != null) {
                // Reads the body stream once; the text is logged before any decryption.
                String json = body.string();
                AppLog.warn(LockActivity.class.getSimpleName(), json);
                if (CryptoUtil.encryptionEnabled) {
                    String decrypted = CryptoUtil.decrypt(json);
                    AppLog.warn(LockActivity.class.getSimpleName(), decrypted);
                    // An empty decrypted string stops the parse here, and the exception message
                    // keeps the encrypted text.
                    if (TextUtils.isEmpty(decrypted)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                    }
                    json = decrypted;
                }
                // Gson returns null for an empty body, so an empty unencrypted reply also reaches
                // the error toast and the Wrong display mode.
                return new Gson().fromJson(json, AnalyticalModel.class);
            }
        }
        return null;
    }
}
