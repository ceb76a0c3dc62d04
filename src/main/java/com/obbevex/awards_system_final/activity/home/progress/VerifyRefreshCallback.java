/*
 * Completes VerifyCallback's expired-token path. After a successful refresh it stores the returned
 * user-info JSON, reloads UserInfo and resends verifyPassword with the same type and hash. If the
 * user is still not logged in, or the refresh fails, it shows the account error dialog instead.
 */
package com.obbevex.awards_system_final.activity.home.progress;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

class VerifyRefreshCallback implements ApiRequestHelper.UserInfoListener {
    final VerifyCallback verifyCallback;

    VerifyRefreshCallback(VerifyCallback callback) {
        this.verifyCallback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // Closes the dialog VerifyCallback left open; verifyPassword opens a fresh one.
        DialogUIUtils.dismiss(verifyCallback.dialog);
        SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), data);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            verifyCallback.owner.verifyPassword(verifyCallback.index, verifyCallback.password);
        } else {
            // A refresh that does not log the user in is handled the same as a failed refresh.
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + data));
        }
    }

    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(verifyCallback.dialog);
        // Posts to the UI thread so the dialog can be shown whatever thread reports the error.
        verifyCallback.owner.runOnUiThread(() -> {
            Activity cur = JiShengApplication.getInstance().getTopActivity();
            ApiRequestHelper.showAccountErrorDialog(cur == null ? verifyCallback.owner.activity : cur);
        });
    }
}
