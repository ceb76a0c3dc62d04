/*
 * Receives the result of the token refresh started by HelpFeedbackCallback after a 401 error. On
 * success it stores the returned user JSON, reloads UserInfo and, if the user is logged in,
 * resends the same feedback request, which opens a new dialog. On failure it closes the old dialog
 * and shows the account error dialog.
 */
package com.obbevex.awards_system_final.activity.my.help_center;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

/**
 * Token刷新回调
 */
class TokenRefreshCallback implements ApiRequestHelper.UserInfoListener {
    private final HelpFeedbackCallback feedbackCallback;

    TokenRefreshCallback(HelpFeedbackCallback feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }

    @Override
    public void onSuccess(String json) {
        // The old dialog is closed because the retried sendFeedback call is given null and opens
        // its own dialog.
        DialogUIUtils.dismiss(feedbackCallback.dialog);
        SharedPrefs.putString(ResourceUtils.getString(R.string.user_info_sp_key), json);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            feedbackCallback.helpActivity.sendFeedback(feedbackCallback.type, feedbackCallback.selected, feedbackCallback.reverse, null);
        } else {
            // If the user is still not logged in after the reload, the stored JSON is treated as a
            // parse failure and goes through the error path.
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
        }
    }

    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(feedbackCallback.dialog);
        // 弹框提示
        feedbackCallback.helpActivity.runOnUiThread(() -> {
            Activity topActivity = JiShengApplication.getInstance().getTopActivity();
            // Uses the topmost activity when there is one and falls back to the help page
            // otherwise.
            ApiRequestHelper.showAccountErrorDialog(topActivity == null ? feedbackCallback.helpActivity.activity : topActivity);
        });
    }
}
