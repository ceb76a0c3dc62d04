/*
 * Completes the login refresh triggered when loading messages got a 401. On success the JSON is
 * stored as the login record, UserInfo is rebuilt, and loadMessages is called again with the
 * original page and refresh flag. If that leaves no logged-in user, the JSON goes to onError.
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

class LoadMessagesTokenCallback implements ApiRequestHelper.UserInfoListener {
    final LoadMessagesCallback callback;

    LoadMessagesTokenCallback(LoadMessagesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {
        // Only the dialog is closed here; a pull-to-refresh animation keeps running until the
        // repeated load ends it.
        if (!callback.isRefresh) {
            com.dou361.dialogui.DialogUIUtils.dismiss(callback.dialog);
        }

        //重新自动登录，递归
        SharedPrefs.putString(ResourceUtils.getString(R.string.login_file_name), json);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            callback.fragment.loadMessages(callback.pageIndex, callback.isRefresh);
        } else {
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
        }
    }

    @Override
    public void onError(Exception e) {
        // Ends the indicator with the same three-way choice as LoadMessagesCallback before posting
        // the account error dialog to the UI thread.
        if (!callback.isRefresh) {
            com.dou361.dialogui.DialogUIUtils.dismiss(callback.dialog);
        } else if (callback.pageIndex == 1) {
            callback.fragment.layout.finishRefresh();
        } else {
            callback.fragment.layout.finishLoadMore();
        }

        callback.fragment.fragment.runOnUiThread(() -> {
            Activity activity = JiShengApplication.getInstance().getTopActivity();
            ApiRequestHelper.showAccountErrorDialog(activity == null ? callback.fragment.fragment : activity);
        });
    }
}
