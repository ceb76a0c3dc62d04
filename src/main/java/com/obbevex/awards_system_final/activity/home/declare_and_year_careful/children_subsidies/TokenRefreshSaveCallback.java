/*
 * Continues a SaveDataCallback whose request failed with 401. Once fresh user info logs in again,
 * it repeats owner.saveImage with the saved arguments; otherwise it shows the account error
 * dialog.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

/**
 * <p>ClassName TokenRefreshSaveCallback</p>
 * <p>Description 令牌刷新回调类</p>
 */
class TokenRefreshSaveCallback implements ApiRequestHelper.UserInfoListener {
    final SaveDataCallback callback;

    TokenRefreshSaveCallback(SaveDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {
        // The original loading dialog is closed first, since the repeated saveImage opens its own.
        DialogUIUtils.dismiss(callback.loading);
        SharedPrefs.putString(ResourceUtils.getString(R.string.sp_user_info), json);
        // 初始化用户信息
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            // 令牌刷新成功，继续发起保存图片请求
            callback.owner.saveImage(callback.path, callback.typeId, callback.documentsName, callback.appHint, callback.childName);
        } else {
            // A failed login after the refresh takes the same path as a failed refresh.
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
        }
    }

    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(callback.loading);
        DataUploadActivity owner = callback.owner;
        // The dialog is posted to the UI thread and goes to the topmost activity when one is
        // reported, or else to the owning screen.
        callback.owner.runOnUiThread(() -> {
            Activity runningActivity = JiShengApplication.getInstance().getTopActivity();
            ApiRequestHelper.showAccountErrorDialog(runningActivity == null ? owner.activity : runningActivity);
        });
    }
}
