/*
 * Continues an UploadImageCallback whose request failed with 401. Once fresh user info logs in
 * again, it calls the same listener's onUploadImage with the original activity, tag, camera flag
 * and file; otherwise it shows the account error dialog.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

/**
 * <p>ClassName TokenRefreshUploadCallback</p>
 * <p>Description 令牌刷新回调类</p>
 */
class TokenRefreshUploadCallback implements ApiRequestHelper.UserInfoListener {
    final UploadImageCallback callback;

    TokenRefreshUploadCallback(UploadImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {
        // The first loading dialog is closed before the retry opens a new one.
        DialogUIUtils.dismiss(callback.loading);
        SharedPrefs.putString(ResourceUtils.getString(R.string.sp_user_info), json);
        // 初始化用户信息
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            // 令牌刷新成功，继续发起上传图片请求
            callback.listener.onUploadImage(callback.activity, callback.tag, callback.isFromCamera, callback.file);
        } else {
            // If the user is still not logged in after the refresh, this ends in the account error
            // dialog, the same as a failed refresh.
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
        }
    }

    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(callback.loading);
        ActivityBase activity = callback.activity;
        // The dialog is posted to the UI thread and shown on the topmost activity, falling back to
        // the uploading screen.
        activity.runOnUiThread(() -> {
            Activity runningActivity = JiShengApplication.getInstance().getTopActivity();
            ApiRequestHelper.showAccountErrorDialog(runningActivity == null ? activity : runningActivity);
        });
    }
}
