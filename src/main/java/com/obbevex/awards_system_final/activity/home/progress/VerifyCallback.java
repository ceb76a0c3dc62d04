/*
 * Handles the reply to verifyPassword. The body is decrypted when enabled and parsed into an
 * AnalyticalModel, which onResponse inspects. Result 1 unlocks the page by setting the owner's
 * verified state and loading the data with the same hash. Result 0, or a reply that could not be
 * parsed, re-opens the prompt. An error message ending in "401" hands off to
 * VerifyRefreshCallback, which renews the session and resends the same verification.
 */
package com.obbevex.awards_system_final.activity.home.progress;

import android.app.Dialog;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class VerifyCallback extends Callback {
    final ProgressCheckDataActivity owner;
    final Dialog dialog;
    /**
     * Verification type passed through to every re-prompt and to the retried request.
     */
    final int index;
    /**
     * The MD5 hash from promptPassword, which becomes verifiedPassword on success.
     */
    final String password;

    VerifyCallback(ProgressCheckDataActivity owner, Dialog dialog, int index, String password) {
        this.owner = owner;
        this.dialog = dialog;
        this.index = index;
        this.password = password;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The dialog stays open until VerifyRefreshCallback dismisses it.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {// Token过期
            CommonUtils.reportError(owner.activity, e);
            ApiRequestHelper.fetchUserInfo("ProgressCheckDataActivity", UserInfo.getInstance().getModel().getRefresh_token(), new VerifyRefreshCallback(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(owner.activity, e);
            owner.toast("网络错误，验证失败");
            owner.promptPassword(index);
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn("ProgressCheckDataActivity", "onResponse");
        DialogUIUtils.dismiss(dialog);
        if (response instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) response;
            if (model.getResult() == 1) {
                owner.verified = true;
                // The hash, not the typed password, is what loadProgressInfo sends with the data
                // request.
                owner.verifiedPassword = password;
                owner.loadProgressInfo(owner.verifiedPassword);
            } else if (model.getResult() == 0) {
                owner.promptPassword(index);
                if (model.getMessage() instanceof String) {
                    owner.toast((String) model.getMessage());
                } else {
                    owner.toast("网络错误，验证失败");
                }
            }
        } else {
            owner.promptPassword(index);
            owner.toast("网络错误，验证失败");
        }
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn("ProgressCheckDataActivity", "parseNetworkResponse");
        if (response != null) {
            AppLog.warn("ProgressCheckDataActivity", response.code() + "");
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // Consumes the body; the decrypted text, if any, replaces this copy before
                // parsing.
                String json = responseBody.string();
                AppLog.warn("ProgressCheckDataActivity", json);
                if (CryptoUtil.encryptionEnabled) {
                    String out = CryptoUtil.decrypt(json);
                    AppLog.warn("ProgressCheckDataActivity", out);
                    if (TextUtils.isEmpty(out)) {
                        // Thrown errors reach onError, which re-prompts unless the message ends in
                        // "401".
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                    } else {
                        json = out;
                    }
                }
                Gson gson = new Gson();
                return gson.fromJson(json, AnalyticalModel.class);
            }
        }
        return null;
    }
}
