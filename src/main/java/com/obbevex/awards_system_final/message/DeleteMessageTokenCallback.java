/*
 * Finishes the login refresh started when a message delete got a 401. On success the returned JSON
 * is saved as the login record and UserInfo is rebuilt from it. If that gives a logged-in user,
 * the delete is sent again for the same message; otherwise the JSON is passed to onError.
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

class DeleteMessageTokenCallback implements ApiRequestHelper.UserInfoListener {
    final DeleteMessageCallback callback;

    DeleteMessageTokenCallback(DeleteMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {
        com.dou361.dialogui.DialogUIUtils.dismiss(callback.dialog);
        //重新自动登录，递归
        SharedPrefs.putString(ResourceUtils.getString(R.string.login_file_name), json);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            callback.fragment.deleteMessage(callback.message);
        } else {
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
        }
    }

    @Override
    public void onError(Exception e) {
        com.dou361.dialogui.DialogUIUtils.dismiss(callback.dialog);
        // The account error dialog is posted to the UI thread and shown on the topmost activity
        // when one is known, or on the host activity otherwise.
        callback.fragment.fragment.runOnUiThread(() -> {
            Activity activity = JiShengApplication.getInstance().getTopActivity();
            ApiRequestHelper.showAccountErrorDialog(activity == null ? callback.fragment.fragment : activity);
        });
    }
}
