/*
 * Handles the result of an automatic re-login made on behalf of an image upload held in the
 * wrapped UploadImageCallback. On success it stores the returned JSON under a preference key and
 * rebuilds UserInfo. If that gives a logged-in user, it replays the upload with the callback's
 * saved activity, tag, camera flag and file. Otherwise it takes the error path, which dismisses
 * the loading dialog and shows an account-error dialog on the UI thread.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

class TokenRefreshCallback implements ApiRequestHelper.UserInfoListener {

    final UploadImageCallback callback;

    //初始化
    TokenRefreshCallback(UploadImageCallback callback) {
        this.callback = callback;
    }

    /*
        自动登录成功
     */
    @Override
    public void onSuccess(final String json) {
        DialogUIUtils.dismiss(callback.loading);
        SharedPrefs.putString(ResourceUtils.getString(2131755393), json);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            callback.listener.onUploadImage(callback.activity, callback.tag, callback.isFromCamera, callback.file);
        } else {//登录出错
            // A login response that does not give a logged-in user is handled by onError, so it
            // ends in the same account-error dialog.
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
        }
    }

    /*
        自动登录出错
     */
    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(callback.loading);

        /*
            主线程执行
         */
        callback.activity.runOnUiThread(() -> {
            Activity activity;
            // The dialog goes to the screen the application reports as on top, and falls back to
            // the callback's activity when that is null.
            if ((activity = JiShengApplication.getInstance().getTopActivity()) == null) {
                activity = callback.activity;
            }
            ApiRequestHelper.showAccountErrorDialog(activity);
        });
    }
}
