/*
 * Handles the server reply to a feedback request made by HelpDetailsActivity.sendFeedback.
 * parseNetworkResponse reads the body, decrypts it when CryptoUtil.encryptionEnabled is set, and
 * parses it into an AnalyticalModel. onResponse then flips the matching flag on the activity and
 * either sends the opposite request or closes the dialog. An error whose message ends in "401"
 * starts a token refresh through TokenRefreshCallback, which reads these fields to retry the same
 * request.
 */
package com.obbevex.awards_system_final.activity.my.help_center;

import android.app.Dialog;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 帮助反馈回调
 */
class HelpFeedbackCallback extends Callback {

    final HelpDetailsActivity helpActivity;
    final Dialog dialog;
    final String type;
    final boolean selected;
    // 是否是撤销
    final boolean reverse;

    HelpFeedbackCallback(HelpDetailsActivity helpActivity, Dialog dialog, String type, boolean selected, boolean reverse) {
        this.helpActivity = helpActivity;
        this.dialog = dialog;
        this.type = type;
        this.selected = selected;
        this.reverse = reverse;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // In the 401 case the dialog is left open; TokenRefreshCallback dismisses it.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(helpActivity.activity, e);
            ApiRequestHelper.fetchUserInfo("HelpDetailsActivity", UserInfo.getInstance().getModel().getRefresh_token(), new TokenRefreshCallback(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(helpActivity.activity, e);
            helpActivity.toast("网络错误，获取失败");
            helpActivity.updateLikeIcons();
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn("HelpDetailsActivity", "onResponse");
        if (response instanceof AnalyticalModel) {
            AnalyticalModel m = (AnalyticalModel) response;
            // A result of 1 means success. Type "1" toggles isClickGood and any other type toggles
            // isClickBad.
            if (m.getResult() == 1) {
                // 赞
                if ("1".equals(type)) {
                    helpActivity.isClickGood = !helpActivity.isClickGood;
                } else {
                    helpActivity.isClickBad = !helpActivity.isClickBad;
                }
                // 如果是撤销，则再发送一次反向请求
                if (reverse) {
                    if ("1".equals(type)) {
                        helpActivity.sendFeedback("2", false, false, dialog);
                    } else {
                        helpActivity.sendFeedback("1", false, false, dialog);
                    }
                    // 这里不隐藏dialog，交给反向请求的回调负责
                    helpActivity.updateLikeIcons();
                    return;
                }
            } else if (m.getResult() == 0 && m.getMessage() instanceof String) {
                helpActivity.toast((String) m.getMessage());
            } else {
                helpActivity.toast("网络错误，获取失败");
            }
        } else {
            CommonUtils.reportError(helpActivity.activity, "获取帮助首页信息时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
            helpActivity.toast("网络错误，获取失败");
        }
        // Reached on every path except the reverse chain, so the dialog is closed exactly once per
        // chain.
        DialogUIUtils.dismiss(dialog);
        helpActivity.updateLikeIcons();
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn("HelpDetailsActivity", "parseNetworkResponse");
        if (response == null) {
            return null;
        }
        AppLog.warn("HelpDetailsActivity", response.code() + "");
        // 获取正文字符串
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // Reading the body consumes it, so the string is kept and used for both logging and
        // parsing.
        String bodyString = body.string();
        AppLog.warn("HelpDetailsActivity", bodyString);
        if (CryptoUtil.encryptionEnabled) {
            String decrypted = CryptoUtil.decrypt(bodyString);
            AppLog.warn("HelpDetailsActivity", decrypted);
            // An empty decryption result is turned into an exception that carries the raw body,
            // instead of handing an empty string to Gson.
            if (TextUtils.isEmpty(decrypted)) {
                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + bodyString);
            }
            bodyString = decrypted;
        }
        return new Gson().fromJson(bodyString, AnalyticalModel.class);
    }
}
