/*
 * Receives the outcome of the login refresh that SpouseInfoCallback starts on a 401. After saving
 * and reloading the user info, it repeats the lookup with the same ID card number if the user is
 * logged in, and otherwise shows the account error dialog. Both paths first close the dialog that
 * the 401 path left open.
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

class SpouseInfoTokenCallback implements ApiRequestHelper.UserInfoListener {

    /**
     * The callback whose dialog, owner and ID card number are reused.
     */
    final SpouseInfoCallback callback;

    SpouseInfoTokenCallback(SpouseInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        DialogUIUtils.dismiss(callback.dialog);
        // Save user info.
        SharedPrefs.putString(ResourceUtils.getString(R.string.share_key_user_info), data);
        // Init global parameter.
        UserInfo.getInstance().initUserInfo();
        // Retry the spouse query once logged in again.
        if (UserInfo.getInstance().isLogin()) {
            // The retry goes through the static callQuerySpouseByIdCard with the same owner and
            // number; if the user is still logged out after the reload, the reply text is passed
            // to onError.
            SpouseInformationActivity.callQuerySpouseByIdCard(callback.owner, callback.idCard);
        } else {
            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + data));
        }
    }

    @Override
    public void onError(Exception e) {
        DialogUIUtils.dismiss(callback.dialog);
        // The account dialog is shown on the UI thread, on the top activity or on the owner's
        // activity when there is no top activity.
        callback.owner.runOnUiThread(() -> {
            Activity activity = JiShengApplication.getInstance().getTopActivity();
            ApiRequestHelper.showAccountErrorDialog(activity == null ? callback.owner.activity : activity);
        });
    }
}
