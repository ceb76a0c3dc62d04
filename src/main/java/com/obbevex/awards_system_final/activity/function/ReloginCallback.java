/*
 * Finishes the login refresh that ValidationCallback starts after a 401 reply: it stores the new
 * user data and repeats the logged-in validation with the saved arguments, or closes the loading
 * dialog and shows the account error dialog.
 */
package com.obbevex.awards_system_final.activity.function;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.io.IOException;

class ReloginCallback implements ApiRequestHelper.UserInfoListener {
    final ValidationCallback validationCallback;

    ReloginCallback(ValidationCallback validationCallback) {
        this.validationCallback = validationCallback;
    }

    @Override
    public void onSuccess(String jsonString) {
        // The user JSON is stored under a resource-string key and UserInfo reloads from it; only a
        // reload that yields a logged-in user repeats the check, otherwise the JSON is passed on
        // as an error.
        SharedPrefs.putString(ResourceUtils.getString(2131755393), jsonString);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            validationCallback.liveDetectionActivity.validation(validationCallback.faceId, validationCallback.traceId, validationCallback.charge, validationCallback.score, validationCallback.msg, validationCallback.bitmap, validationCallback.dialog);
        } else {
            onError(new IOException("登录接口返回JSON解析失败！JSON为："+ jsonString));
        }
    }

    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(validationCallback.dialog);
        // The dialog is shown on the UI thread on the top activity, or on the detection screen
        // when there is none.
        validationCallback.liveDetectionActivity.runOnUiThread(() -> {
            Activity activity = JiShengApplication.getInstance().getTopActivity();
            ApiRequestHelper.showAccountErrorDialog(activity == null ? validationCallback.liveDetectionActivity.activity : activity);
        });
    }
}
