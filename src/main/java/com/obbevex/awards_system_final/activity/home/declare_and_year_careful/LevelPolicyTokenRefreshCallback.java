/*
 * Finishes the token refresh that LevelPolicyCallback.onError starts after a 401. On success it
 * stores the returned user JSON, reloads UserInfo and, if the user is still logged in, repeats
 * loadPoliciesByLevel with the same level. Otherwise, and on any refresh error, it shows the
 * account error dialog. Both paths first dismiss the loading dialog that the failed request left
 * open.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

class LevelPolicyTokenRefreshCallback implements ApiRequestHelper.UserInfoListener {

    final LevelPolicyCallback callback;

    LevelPolicyTokenRefreshCallback(LevelPolicyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String userInfoJson) {
        DialogUIUtils.dismiss(callback.dialog);
        SharedPrefs.putString(ResourceUtils.getString(2131755393), userInfoJson);
        UserInfo.getInstance().initUserInfo();
        // The refresh counts as good only if the reloaded UserInfo reports a login. Otherwise it
        // goes to onError with the JSON in the message.
        if (UserInfo.getInstance().isLogin()) {
            callback.owner.loadPoliciesByLevel(callback.level);
        } else {
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userInfoJson));
        }
    }

    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(callback.dialog);
        // Posted to the UI thread and shown on the top activity, or on the owner's activity when
        // the application tracks none.
        callback.owner.runOnUiThread(() -> {
            Activity topActivity = JiShengApplication.getInstance().getTopActivity();
            ApiRequestHelper.showAccountErrorDialog(topActivity == null ? callback.owner.activity : topActivity);
        });
    }
}
