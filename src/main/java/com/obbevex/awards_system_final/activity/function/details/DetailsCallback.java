/*
 * Handles the reply to the policy-list request made by DetailsActivity.openProgressPage.
 * parseNetworkResponse picks one of two models by the body's "result" field, decrypting first when
 * CryptoUtil.encryptionEnabled is set; its return value is what onResponse receives. onResponse
 * opens ProgressActivity for the policy whose record id matches the one the user clicked. On an
 * error whose message ends in "401", the loading dialog stays open while TokenRefreshCallback
 * refreshes the token and retries.
 */
package com.obbevex.awards_system_final.activity.function.details;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.activity.home.progress.ProgressActivity;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

class DetailsCallback extends Callback {

    /**
     * Copied into every parsed UserPolicyModel as its annual-review flag.
     */
    final int applicationType;
    final Dialog dialog;
    final DetailsActivity detailsActivity;
    /**
     * Record id looked for in the returned list.
     */
    final int applicationId;

    DetailsCallback(DetailsActivity detailsActivity, Dialog dialog, int isAnnualReview, int recordId) {
        this.detailsActivity = detailsActivity;
        this.dialog = dialog;
        this.applicationType = isAnnualReview;
        this.applicationId = recordId;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Detection relies on the exception message ending in "401"; any other error, or a null
        // exception or message, takes the else branch.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) { // token过期
            CommonUtils.reportError(detailsActivity.activity, e);
            // 获取token
            final String loginInfo = UserInfo.getInstance().getModel().getRefresh_token();
            // The dialog is not dismissed here; TokenRefreshCallback dismisses it on either
            // outcome.
            ApiRequestHelper.fetchUserInfo("DetailsActivity", loginInfo, new TokenRefreshCallback(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(detailsActivity.activity, e);
            detailsActivity.toast("网络错误，获取失败");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response, int id) {
        // Dismissed before any check, so every path below closes the loading dialog.
        DialogUIUtils.dismiss(dialog);
        AppLog.warn("DetailsActivity", "onResponse");
        if (response == null) {
            detailsActivity.toast("网络错误，获取失败");
            return;
        }
        if (response instanceof AnalyticallyModel) {
            AnalyticallyModel rm = (AnalyticallyModel) response;
            try {
                // For a result-1 reply, the message is a list of Gson LinkedTreeMaps, and each one
                // is serialized back to JSON and parsed as a UserPolicyModel. A cast or parse
                // failure lands in the catch, which toasts and reports the raw message.
                ArrayList<LinkedTreeMap> ld = (ArrayList<LinkedTreeMap>) rm
                        .getMessage();
                for (LinkedTreeMap linkedTreeMap : ld) {
                    String jsonElements = new Gson().toJson(linkedTreeMap);
                    AppLog.warn("DetailsActivity",
                            jsonElements);
                    UserPolicyModel userPolicyModel = new Gson().fromJson(
                            jsonElements, UserPolicyModel.class);
                    userPolicyModel.setIsAnnualReview(applicationType);
                    AppLog.warn("DetailsActivity",
                            userPolicyModel.toString());
                    // Only the first matching record opens ProgressActivity; if none matches,
                    // nothing is shown.
                    if (userPolicyModel.getRecordId() == applicationId) {
                        Intent it = new Intent(detailsActivity.activity, ProgressActivity.class);
                        it.putExtra("policy", userPolicyModel);
                        detailsActivity.startActivity(it);
                        break;
                    }
                }
            } catch (Exception e) {
                detailsActivity.toast("网络错误，获取失败");
                CommonUtils.reportError(detailsActivity.activity, new Gson().toJson(rm.getMessage()));
            }
        } else if (response instanceof AnalyticalModel) {
            AnalyticalModel rm = (AnalyticalModel) response;
            // For a result-0 reply, the message is shown to the user as text.
            detailsActivity.toast((String) rm.getMessage());
        } else {
            detailsActivity.toast("网络错误，获取失败");
        }
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn("DetailsActivity", "parseNetworkResponse");
        if (response != null) {
            AppLog.warn("DetailsActivity", response.code() + "");
            ResponseBody body = response.body();
            if (body != null) {
                String data = body.string();
                AppLog.warn("DetailsActivity", data);
                if (CryptoUtil.encryptionEnabled) {
                    String decrypted = CryptoUtil.decrypt(data);
                    AppLog.warn("DetailsActivity", decrypted);
                    // An empty decryption result becomes an exception carrying the original text,
                    // instead of being parsed.
                    if (TextUtils.isEmpty(decrypted)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + data);
                    }
                    data = decrypted;
                }
                JSONObject json = new JSONObject(data);
                // optInt gives 0 when "result" is missing, so such a reply is parsed as
                // AnalyticalModel. Values other than 0 and 1 return null, and onResponse then
                // shows the network-error toast.
                int result = json.optInt("result");
                final Gson gson = new Gson();
                if (result == 1) {
                    return gson.fromJson(data, AnalyticallyModel.class);
                } else if (result == 0) {
                    return gson.fromJson(data, AnalyticalModel.class);
                }
            }
        }
        return null;
    }

}
