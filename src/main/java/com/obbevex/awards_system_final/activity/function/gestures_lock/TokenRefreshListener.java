/*
 * Handles the retry after a typed-password check fails with a 401. On success it stores the
 * returned JSON under the user_info preference key, reloads UserInfo and, if the user is logged
 * in, calls verifyOnServer again with the way and hash held by VerifyCallback. If the user is
 * still not logged in, or the refresh fails, it shows the account error dialog.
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
 * 令牌失效后刷新用户信息，成功则重新验证密码
 */
class TokenRefreshListener implements ApiRequestHelper.UserInfoListener {
    /**
     * Supplies the activity, the loading dialog, the way and the hash that the retry reuses.
     */
    final VerifyCallback verifyCallback;

    TokenRefreshListener(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onSuccess(String json) {
        // Closes the dialog kept open through the refresh; verifyOnServer opens a new one for the
        // retry.
        DialogUIUtils.dismiss(verifyCallback.dialog);
        SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), json);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            verifyCallback.lockActivity.verifyOnServer(verifyCallback.verifyWay, verifyCallback.password);
        } else {
            // The exception is not read by onError, so this path only ends in the account error
            // dialog.
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
        }
    }

    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(verifyCallback.dialog);
        // Posts through the lock activity and shows the dialog over the top activity, or over the
        // lock screen when none is reported.
        verifyCallback.lockActivity.runOnUiThread(() -> {
            Activity activity = JiShengApplication.getInstance().getTopActivity();
            if (activity == null) {
                activity = verifyCallback.lockActivity.activity;
            }
            ApiRequestHelper.showAccountErrorDialog(activity);
        });
    }
}
