/*
 * Finishes the token refresh that DetailsCallback.onError starts after a 401. On success it stores
 * the new login data, reloads UserInfo and repeats openProgressPage with the same application type
 * and id; otherwise it shows the account error dialog. Both paths dismiss the loading dialog that
 * DetailsCallback kept open.
 */
package com.obbevex.awards_system_final.activity.function.details;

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

    final DetailsCallback callback;

    TokenRefreshCallback(DetailsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data){
        DialogUIUtils.dismiss(callback.dialog);
        // Stored under the login-info key, so that UserInfo.initUserInfo reads the refreshed data.
        SharedPrefs.putString(ResourceUtils.getString(R.string.login_info_name), data);
        UserInfo.getInstance().initUserInfo();
        if (UserInfo.getInstance().isLogin()) {
            callback.detailsActivity.openProgressPage(callback.applicationType, callback.applicationId);
        } else {
            // A reply that does not leave the user logged in is handled like a failed refresh.
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + data));
        }
    }

    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(callback.dialog);
        // Posted to the UI thread because the dialog must be shown there; the top activity is
        // preferred, with the details activity as fallback.
        callback.detailsActivity.runOnUiThread(() -> {
            Activity activity = JiShengApplication.getInstance().getTopActivity();
            if (activity == null) {
                activity = callback.detailsActivity.activity;
            }
            ApiRequestHelper.showAccountErrorDialog(activity);
        });
    }

}
