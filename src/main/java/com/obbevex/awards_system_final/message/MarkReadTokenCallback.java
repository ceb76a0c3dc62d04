/*
 * Completes the login refresh for a mark-as-read request that got a 401. On success the JSON is
 * saved as the login record, UserInfo is rebuilt, and markAsRead is repeated for the same message.
 * If no login results, it falls back to onError.
 */
package com.obbevex.awards_system_final.message;

import android.app.Activity;

import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.welvarex.sdk.R;

import java.io.IOException;

class MarkReadTokenCallback implements ApiRequestHelper.UserInfoListener {
    final MarkReadCallback callback;

    MarkReadTokenCallback(MarkReadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {
        SharedPrefs.putString(ResourceUtils.getString(R.string.login_file_name), json);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            callback.fragment.markAsRead(callback.message);
        } else {
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
        }
    }

    @Override
    public void onError(Exception e) {
        // Shown on the topmost activity when one is available, otherwise on the host activity.
        callback.fragment.fragment.runOnUiThread(() -> {
            Activity activity = JiShengApplication.getInstance().getTopActivity();
            ApiRequestHelper.showAccountErrorDialog(activity == null ? callback.fragment.fragment : activity);
        });
    }
}
