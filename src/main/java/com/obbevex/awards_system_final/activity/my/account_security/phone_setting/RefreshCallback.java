/*
 * Completes the token refresh that VerifyCallback starts after a 401 error. The new user info is
 * stored and reloaded, and the same password check is then retried through the verify screen. If
 * the reloaded info does not count as logged in, or the refresh fails, the loading dialog is
 * closed and an account error dialog is shown instead.
 */
package com.obbevex.awards_system_final.activity.my.account_security.phone_setting;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

/**
 * 刷新Token接口的回调
 */
class RefreshCallback implements ApiRequestHelper.UserInfoListener {

    final VerifyCallback callback;

    RefreshCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String userInfo) {
        DialogUIUtils.dismiss(callback.dialog);
        SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), userInfo);//将新刷新的Token保存到本地
        UserInfo.getInstance().initUserInfo();//刷新用户信息到内存中
        if(UserInfo.getInstance().isLogin()) {
            // callback.password already holds the hashed value, so the retry sends it unchanged
            // and gets its own dialog and VerifyCallback.
            callback.verifyActivity.verifyPassword(callback.password);
        }else{
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userInfo));
        }
    }

    @Override
    public void onError(final Exception e) {
        DialogUIUtils.dismiss(callback.dialog);
        //切换到UI线程执行
        callback.verifyActivity.runOnUiThread(()->{
            Activity act = JiShengApplication.getInstance().getTopActivity();
            // Falls back to the verify screen when no top activity is tracked.
            ApiRequestHelper.showAccountErrorDialog(act==null?callback.verifyActivity.activity:act);
        });
    }
}
