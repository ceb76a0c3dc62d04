/*
 * Receives the refreshed user info after a 401 during an area switch. It stores the info, reloads
 * the UserInfo singleton and, if that gives a logged-in user, retries changeArea with the original
 * arguments. Otherwise, or when the fetch fails, it closes the old loading dialog and shows the
 * account-error dialog.
 */
package com.obbevex.awards_system_final.message;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

class TokenRefreshCallback implements ApiRequestHelper.UserInfoListener {
    final SwitchAreaCallback callback;

    TokenRefreshCallback(SwitchAreaCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseStr) {

        // changeArea opens a fresh loading dialog for the retry, so the original one is closed
        // first.
        DialogUIUtils.dismiss(callback.dialog);

        //保存用户信息
        SharedPrefs.putString(ResourceUtils.getString(R.string.my_user_info), responseStr);

        UserInfo.getInstance().initUserInfo();//加载用户信息

        if (UserInfo.getInstance().isLogin()) {

            callback.homeFragment.changeArea(callback.areaCode, callback.areaName, callback.provinceId, callback.cityId, callback.areaId);

        } else {

            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + responseStr));

        }

    }

    @Override
    public void onError(Exception e) {

        DialogUIUtils.dismiss(callback.dialog);

        // The dialog is posted to the UI thread and shown over the top activity when one is
        // tracked, falling back to the fragment's activity.
        callback.homeFragment.activity.runOnUiThread(() -> {

            Activity topActivity = JiShengApplication.getInstance().getTopActivity();

            ApiRequestHelper.showAccountErrorDialog(topActivity == null ? callback.homeFragment.activity : topActivity);

        });

    }

}
