/*
 * Handles the retry after a pattern check fails with a 401. On success it stores the returned JSON
 * under the user_info preference key, reloads UserInfo, and, if the user counts as logged in,
 * calls submitVerification again with the way and hash held by PatternVerifyCallback. If the user
 * is still not logged in, it falls into its own onError, which shows the account error dialog.
 */
package com.obbevex.awards_system_final.activity.function.gestures_lock;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

/**
 * 令牌失效后刷新用户信息，成功则重新提交手势验证
 */
class PatternTokenRefreshListener implements ApiRequestHelper.UserInfoListener {
    /**
     * Supplies the activity, the loading dialog, the way and the hash that the retry reuses.
     */
    final PatternVerifyCallback patternVerifyCallback;

    PatternTokenRefreshListener(PatternVerifyCallback patternVerifyCallback) {
        this.patternVerifyCallback = patternVerifyCallback;
    }

    @Override
    public void onSuccess(String json) {
        // Closes the dialog left open through the refresh; submitVerification opens a new one for
        // the retry.
        DialogUIUtils.dismiss(patternVerifyCallback.dialog);
        SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), json);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            patternVerifyCallback.lockActivity.submitVerification(patternVerifyCallback.verifyWay, patternVerifyCallback.password);
        } else {
            // onError does not read the exception, so this path ends in the account error dialog
            // and no retry.
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
        }
    }

    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(patternVerifyCallback.dialog);
        patternVerifyCallback.lockActivity.activity.runOnUiThread(() -> {
            // Shows the dialog over the app's top activity, falling back to the lock screen when
            // JiShengApplication returns null.
            Activity activity = JiShengApplication.getInstance().getTopActivity();
            if (activity == null) {
                activity = patternVerifyCallback.lockActivity.activity;
            }
            ApiRequestHelper.showAccountErrorDialog(activity);
        });
    }
}
