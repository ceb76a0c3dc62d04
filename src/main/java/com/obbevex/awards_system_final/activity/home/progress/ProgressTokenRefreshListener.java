/*
 * Handles the token refresh that ProgressLoadCallback starts after a 401 in list mode. It closes
 * that callback's loading dialog, then either repeats loadProgress with the same type and year or
 * shows the account error dialog.
 */
package com.obbevex.awards_system_final.activity.home.progress;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

/**
 * 获取进度之UserToken更新接口回调
 */
class ProgressTokenRefreshListener implements ApiRequestHelper.UserInfoListener {

    /**
     * Must be a list-mode callback, since the methods read its dialog and outer, and onSuccess
     * also reads type and year.
     */
    final ProgressLoadCallback callback;

    ProgressTokenRefreshListener(ProgressLoadCallback c) {
        callback = c;
    }

    @Override
    public void onSuccess(String message) {
        // 关闭等待弹窗
        DialogUIUtils.dismiss(callback.dialog);

        // 保存用户登录信息
        SharedPrefs.putString(ResourceUtils.getString(2131755393), message);

        // initUserInfo reloads the singleton from the string just saved. Only a resulting login
        // repeats the request, which opens a fresh loading dialog.
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            callback.outer.loadProgress(callback.type, callback.year);
        } else
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + message));
    }

    @Override
    public void onError(Exception e) {
        // 关闭等待弹窗
        DialogUIUtils.dismiss(callback.dialog);

        // The dialog goes to the top activity when one is known, else to the list screen, and is
        // posted to the UI thread.
        callback.outer.runOnUiThread(() -> {
            Activity topActivity = JiShengApplication.getInstance().getTopActivity();
            if (topActivity == null) {
                topActivity = callback.outer.activity;
            }
            ApiRequestHelper.showAccountErrorDialog(topActivity);
        });
    }
}
