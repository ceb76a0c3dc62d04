/*
 * Continues a progress load that failed with 401. When ApiRequestHelper.fetchUserInfo answers,
 * onSuccess stores the returned user JSON, reloads UserInfo and, if that gives a logged-in user,
 * calls loadProgress on the same activity with the original refreshing flag. A reply that does not
 * log the user in is passed to onError as an IOException. onError posts the account error dialog
 * to the UI thread and shows it on the top activity, or on the owner when none is known. Both
 * paths first dismiss the original load dialog.
 */
package com.obbevex.awards_system_final.activity.push_activity;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

class RefreshTokenCallback implements ApiRequestHelper.UserInfoListener{
    final ProgressCallback progressCallback;

    RefreshTokenCallback(ProgressCallback progressCallback1) {
        progressCallback=progressCallback1;
    }

    @Override
    public void onSuccess(String result) {
        DialogUIUtils.dismiss(progressCallback.dialog);
        SharedPrefs.putString(
                ResourceUtils.getString(2131755393),
                result);
        UserInfo.getInstance().initUserInfo();

        if (UserInfo.getInstance().isLogin()) {
            progressCallback.owner.loadProgress(progressCallback.refreshing);
        } else {
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + result));
        }
    }

    @Override
    public void onError(Exception exception) {
        DialogUIUtils.dismiss(progressCallback.dialog);
        progressCallback.owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity appTopActivity = JiShengApplication.getInstance().getTopActivity();
                ApiRequestHelper.showAccountErrorDialog(
                        appTopActivity == null ? progressCallback.owner.activity : appTopActivity);
            }
        });
    }

}
