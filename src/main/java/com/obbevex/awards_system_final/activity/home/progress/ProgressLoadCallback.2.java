package com.obbevex.awards_system_final.activity.home.progress;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.progress.ProgressModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Completes a getProcessStatus request started by loadProgress. It ends the loading state through
 * the dialog on a first load, or through refreshLayout.b() on a refresh. It then either fills the
 * activity or writes an error into messageText.
 */
class ProgressLoadCallback extends Callback<AnalyticalModel> {

    private static final String TAG = "ProgressActivity";

    final ProgressActivity progressActivity;
    final boolean refresh;
    final Dialog alertDialog;

    ProgressLoadCallback(ProgressActivity progressActivity, boolean refresh, Dialog alertDialog) {
        this.progressActivity = progressActivity;
        this.refresh = refresh;
        this.alertDialog = alertDialog;
    }

    /**
     * On a 401 neither the dialog nor the refresh layout is touched here; TokenRefreshCallback
     * handles both.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        // Expired token: refresh the user info, then reload
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(progressActivity.activity, e);
            ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new TokenRefreshCallback(this));
        } else {
            if (!refresh) {
                com.dou361.dialogui.a_2.a(alertDialog);
            } else {
                progressActivity.refreshLayout.b();
            }
            CommonUtils.reportError(progressActivity.activity, e);
            progressActivity.messageText.setText("网络错误，获取失败");
        }
    }

    @Override
    public void onResponse(AnalyticalModel response, int id) {
        AppLog.warn(TAG, "onResponse");
        if (!refresh) {
            com.dou361.dialogui.a_2.a(alertDialog);
        } else {
            progressActivity.refreshLayout.b();
        }
        if (response instanceof AnalyticalModel) {
            AnalyticalModel model = response;
            if (model.getResult() == 1) {
                try {
                    // message arrives as an untyped object, so it is serialised back to JSON and
                    // parsed as ProgressModel. A shape mismatch, or an exception inside
                    // showProgress, lands in the catch with the loading layout still showing.
                    progressActivity.progressModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), ProgressModel.class);
                    progressActivity.showProgress(progressActivity.progressModel);
                    progressActivity.contentScroll.setVisibility(View.VISIBLE);
                    progressActivity.contentLayout.setVisibility(View.VISIBLE);
                    progressActivity.loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    CommonUtils.reportError(progressActivity.activity, new Gson().toJson(model.getMessage()));
                    progressActivity.messageText.setText("网络错误，获取失败");
                }
            } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                progressActivity.messageText.setText((String) model.getMessage());
            } else {
                progressActivity.messageText.setText("网络错误，获取失败");
            }
        } else {
            progressActivity.messageText.setText("网络错误，获取失败");
        }
    }

    @Override
    public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn(TAG, "parseNetworkResponse");
        if (response != null) {
            AppLog.warn(TAG, response.code() + "");
            ResponseBody body = response.body();
            if (body != null) {
                String string = body.string();
                AppLog.warn(TAG, string);
                if (CryptoUtil.encryptionEnabled) {
                    String decrypted = CryptoUtil.decrypt(string);
                    AppLog.warn(TAG, decrypted);
                    if (TextUtils.isEmpty(decrypted)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                    }
                    string = decrypted;
                }
                return new Gson().fromJson(string, AnalyticalModel.class);
            }
        }
        return null;
    }
}
