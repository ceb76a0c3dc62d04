/*
 * Handles the reply to the progress request that PushProgressActivity.loadProgress sends.
 * parseNetworkResponse reads the body, decrypts it when CryptoUtil.encryptionEnabled is set and
 * turns it into an AnalyticalModel, which onResponse checks and hands to the owner's bindProgress.
 * It works directly on the owner's package-visible views and its pushProgressModel field. The
 * refreshing flag picks how the busy state ends: the dialog is dismissed after a first load, and
 * the pull-to-refresh header is finished after a refresh. A 401 failure is handed to
 * RefreshTokenCallback together with this callback, so its dialog and refreshing flag carry over
 * to the retry.
 */
package com.obbevex.awards_system_final.activity.push_activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.push.PushProgressModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ProgressCallback extends Callback{

    final PushProgressActivity owner;
    final Dialog dialog;
    /**
     * True when the load came from pull-to-refresh, in which case dialog is null, because
     * loadProgress only creates a dialog for a non-refresh load.
     */
    final boolean refreshing;

    ProgressCallback(PushProgressActivity pushProgressActivity, Dialog dialog1, boolean b) {
        owner=pushProgressActivity;
        dialog=dialog1;
        refreshing=b;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // On a 401 the dialog is left to RefreshTokenCallback, which passes it to DialogUIUtils.dismiss and then
        // starts a new load.
        if (e != null &&
                e.getMessage() != null &&
                e.getMessage().endsWith("401")) {
            // A 401 is recognised only by the exception message ending in "401": a message ending
            // "code 401" takes this path, and one ending "4010" does not.
            CommonUtils.reportError(owner.activity, e);

            ApiRequestHelper.fetchUserInfo("PushProgressActivity",
                    UserInfo.getInstance().getModel().getRefresh_token(),
                    new RefreshTokenCallback(ProgressCallback.this));
        } else {
            // Other failures end the busy state the same way onResponse does, then show the
            // generic error text; the content views stay hidden as loadProgress left them.
            if (!refreshing) {
                DialogUIUtils.dismiss(dialog);
            } else {
                owner.refreshView.finishRefresh();
            }
            CommonUtils.reportError(owner.activity, e);

            owner.statusTv.setText("网络错误，获取失败");
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn("PushProgressActivity", "onResponse");
        if (!refreshing) {
            DialogUIUtils.dismiss(dialog);
        } else {
            owner.refreshView.finishRefresh();
        }
        // Result 1 carries the progress data in message. Result 0 with a String message carries
        // server text that is shown as it is. Any other shape, including a null from
        // parseNetworkResponse, falls to the generic error text.
        if (response instanceof AnalyticalModel) {
            if (((AnalyticalModel) response).getResult() == 1) {
                try {
                    Gson gson = new Gson();
                    Gson gson2 = new Gson();
                    // After the first Gson pass, message is an untyped object, so it is written
                    // back to JSON and read again as PushProgressModel to get a typed model.
                    String json = gson2.toJson(((AnalyticalModel) response).getMessage());
                    owner.pushProgressModel = gson.fromJson(json, PushProgressModel.class);
                    // The model is stored on the owner before binding, because the owner's click
                    // handlers read pushProgressModel later. The content views are shown only if
                    // bindProgress returns without throwing.
                    owner.bindProgress(owner.pushProgressModel);
                    owner.scrollView.setVisibility(View.VISIBLE);
                    owner.ivyearView.setVisibility(View.VISIBLE);
                    owner.loadingView.setVisibility(View.GONE);
                } catch (Exception e) {
                    // A conversion or binding failure reports the raw message JSON and leaves the
                    // loading view visible with the error text.
                    CommonUtils.reportError(owner.activity, new Gson().toJson(((AnalyticalModel) response).getMessage()));
                    owner.statusTv.setText("网络错误，获取失败");
                }
            } else if (((AnalyticalModel) response).getResult() == 0
                    && ((AnalyticalModel) response).getMessage() instanceof String) {
                owner.statusTv.setText((String) ((AnalyticalModel) response).getMessage());
            } else {
                owner.statusTv.setText("网络错误，获取失败");
            }
        } else {
            owner.statusTv.setText("网络错误，获取失败");
        }
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn("PushProgressActivity", "parseNetworkResponse");
        // A missing response or body returns null, which onResponse turns into the generic error
        // text.
        if (response == null) return null;
        AppLog.warn("PushProgressActivity", response.code() + "");
        ResponseBody body = response.body();
        if (body == null) return null;
        String result = body.string();
        AppLog.warn("PushProgressActivity", result);
        if (CryptoUtil.encryptionEnabled) {
            String decrypted = CryptoUtil.decrypt(result);
            AppLog.warn("PushProgressActivity", decrypted);
            if (TextUtils.isEmpty(decrypted)) {
                // An empty decryption result becomes an exception that carries the undecrypted
                // body, so it is never parsed as JSON.
                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
            }
            result = decrypted;
        }
        Gson gson = new Gson();
        return gson.fromJson(result, AnalyticalModel.class);
    }

}
