/*
 * Handles the user-info refresh that follows a 401 on a progress load, reading the refresh flag,
 * dialog and activity of the ProgressLoadCallback it wraps. On success it stores the new user JSON
 * and calls loadProgress again with the same flag. On failure it ends the loading dialog or
 * refresh header and shows the account error dialog.
 */
package com.obbevex.awards_system_final.activity.home.progress;

import android.app.Activity;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

class TokenRefreshCallback implements ApiRequestHelper.UserInfoListener {

    final ProgressLoadCallback loadCallback;

    TokenRefreshCallback(ProgressLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onSuccess(String userInfoResult) {
        // When refreshing, the refresh layout is left alone here, because the reload's own
        // callback calls refreshLayout.finishRefresh().
        if (!loadCallback.refresh) {
            // Dismissed before reloading, because loadProgress opens a new dialog when refresh is
            // false.
            com.dou361.dialogui.DialogUIUtils.dismiss(loadCallback.alertDialog);
        }
        SharedPrefs.putString(ResourceUtils.getString(R.string.user_info_json), userInfoResult);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            loadCallback.progressActivity.loadProgress(loadCallback.refresh);
        } else {
            // A refresh that still leaves no logged-in user takes the same path as a failed
            // request.
            Exception exception = new IOException("登录接口返回JSON解析失败！JSON为：" + userInfoResult);
            onError(exception);
        }
    }

    @Override
    public void onError(Exception e) {
        if (!loadCallback.refresh) {
            com.dou361.dialogui.DialogUIUtils.dismiss(loadCallback.alertDialog);
        } else {
            loadCallback.progressActivity.refreshLayout.finishRefresh();
        }
        // The dialog goes on the application's top activity, falling back to the progress screen.
        loadCallback.progressActivity.runOnUiThread(() -> {
            Activity topActivity = JiShengApplication.getInstance().getTopActivity();
            ApiRequestHelper.showAccountErrorDialog(topActivity == null ? loadCallback.progressActivity.activity : topActivity);
        });
    }
}
