/*
 * Loads a policy's progress data for ProgressCheckDataActivity and fills its tabs. OkHttpUtils
 * calls parseNetworkResponse first, which turns the raw body into an AnalyticalModel, decrypting
 * it first when CryptoUtil.encryptionEnabled is set. The object it returns is what onResponse
 * receives. An error whose message ends in "401" hands off to LoadRefreshCallback, which renews
 * the session and calls loadProgressInfo again with the same password. Other failures show the
 * activity's error image. The owner, its loading dialog and the password are kept so the retry can
 * rebuild the same request.
 */
package com.obbevex.awards_system_final.activity.home.progress;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressInfoModel;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class LoadCallback extends Callback {
    /**
     * The activity whose errorImage, contentLayout and userProgressInfo fields this callback
     * writes.
     */
    final ProgressCheckDataActivity owner;
    /**
     * Loading dialog opened by loadProgressInfo; on the refresh path it stays open until
     * LoadRefreshCallback dismisses it.
     */
    final Dialog dialog;
    /**
     * Password the request was made with, reused unchanged if the token has to be refreshed.
     */
    final String password;

    LoadCallback(ProgressCheckDataActivity owner, Dialog dialog, String password) {
        this.owner = owner;
        this.dialog = dialog;
        this.password = password;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The dialog is deliberately left showing here, because the session refresh is still
        // running and its listener dismisses it.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {// Token过期
            CommonUtils.reportError(owner.activity, e);
            ApiRequestHelper.fetchUserInfo("ProgressCheckDataActivity", UserInfo.getInstance().getModel().getRefresh_token(), new LoadRefreshCallback(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(owner.activity, e);
            owner.errorImage.setVisibility(View.VISIBLE);
            owner.contentLayout.setVisibility(View.GONE);
            owner.toast("网络错误，加载失败");
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn("ProgressCheckDataActivity", "onResponse");
        DialogUIUtils.dismiss(dialog);
        // Starts from the error state, so every outcome except a successful parse leaves the error
        // image showing. That includes result codes other than 0 and 1, which only dismiss the
        // dialog.
        owner.errorImage.setVisibility(View.VISIBLE);
        owner.contentLayout.setVisibility(View.GONE);
        if (response instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) response;
            if (model.getResult() == 1) {
                // The message field is loosely typed, since it can also be a String, so it is
                // serialised back to JSON and parsed again as UserProgressInfoModel.
                String json = new Gson().toJson(model.getMessage());
                try {
                    Gson gson = new Gson();
                    owner.userProgressInfo = gson.fromJson(json, UserProgressInfoModel.class);
                    // showTabs runs before the content is revealed; if the parse or showTabs
                    // throws, the catch leaves the page in the error state.
                    owner.showTabs(owner.userProgressInfo);
                    owner.errorImage.setVisibility(View.GONE);
                    owner.contentLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    owner.toast("网络错误，加载失败");
                    CommonUtils.reportError(owner.activity, "获取用户资料时JSON解析失败，JSON为：" + json);
                    CommonUtils.reportError(owner.activity, e);
                }
            } else if (model.getResult() == 0) {
                // On result 0 a string message is shown to the user as given by the server.
                if (model.getMessage() instanceof String) {
                    owner.toast((String) model.getMessage());
                } else {
                    CommonUtils.reportError(owner.activity, "获取用户资料时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                    owner.toast("网络错误，加载失败");
                }
            }
        } else {
            CommonUtils.reportError(owner.activity, "获取用户资料时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
            owner.toast("网络错误，加载失败");
        }
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn("ProgressCheckDataActivity", "parseNetworkResponse");
        if (response != null) {
            AppLog.warn("ProgressCheckDataActivity", response.code() + "");
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // ResponseBody.string() consumes the body, so the logging and decryption below all
                // work from this one copy.
                String json = responseBody.string();
                AppLog.warn("ProgressCheckDataActivity", json);
                if (CryptoUtil.encryptionEnabled) {
                    String out = CryptoUtil.decrypt(json);
                    AppLog.warn("ProgressCheckDataActivity", out);
                    if (TextUtils.isEmpty(out)) {
                        // Throwing here routes the failure to onError instead of trying to parse
                        // undecrypted text.
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                    } else {
                        json = out;
                    }
                }
                Gson gson = new Gson();
                return gson.fromJson(json, AnalyticalModel.class);
            }
        }
        // A null response or body yields null, which onResponse treats as an unexpected model
        // type.
        return null;
    }
}
