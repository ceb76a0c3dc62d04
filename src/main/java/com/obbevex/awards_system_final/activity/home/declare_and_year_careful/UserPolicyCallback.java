/*
 * Handles the reply to the user-policy request that loadPoliciesByLevel sends when level mode is
 * off, and fills the activity's userPolicyList. parseNetworkResponse decrypts when encryption is
 * on and picks AnalyticallyModel or AnalyticalModel by the result field. onResponse rebuilds and
 * sorts the list, or shows the server's message together with showEmptyDialog. After a 401 the
 * loading dialog is left open, and UserPolicyTokenRefreshCallback dismisses it and repeats
 * loadPoliciesByLevel with the stored level.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.PolicyLevelModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.UserYearPolicyModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

class UserPolicyCallback extends Callback {

    /**
     * Activity whose statusText, recyclerView, userPolicyList and userPolicyAdapter this callback
     * writes to.
     */
    final PolicyListActivity owner;
    /**
     * Loading dialog from loadPoliciesByLevel. Every path here dismisses it except the 401 path.
     */
    final Dialog dialog;
    /**
     * Not sent with this request. It is kept only so the token refresh can call
     * loadPoliciesByLevel with the same value.
     */
    final PolicyLevelModel level;

    UserPolicyCallback(PolicyListActivity owner, Dialog dialog, PolicyLevelModel level) {
        this.owner = owner;
        this.dialog = dialog;
        this.level = level;
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn("PolicyListActivity", "parseNetworkResponse");
        if (response != null) {
            AppLog.warn("PolicyListActivity", response.code() + "");
            ResponseBody body = response.body();
            if (body != null) {
                String string = body.string();
                AppLog.warn("PolicyListActivity", string);
                if (CryptoUtil.encryptionEnabled) {
                    String decrypted = CryptoUtil.decrypt(string);
                    AppLog.warn("PolicyListActivity", decrypted);
                    // An empty decryption result is thrown as an exception carrying the raw body
                    // instead of being parsed.
                    if (TextUtils.isEmpty(decrypted)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                    }
                    string = decrypted;
                }
                // Parsed without normalizeJson. optInt returns 0 for a missing or non-numeric
                // result, so such a body becomes AnalyticalModel; other values such as 2 return
                // null.
                JSONObject json = new JSONObject(string);
                int result = json.optInt("result");
                if (result == 1) {
                    return new Gson().fromJson(string, AnalyticallyModel.class);
                } else if (result == 0) {
                    return new Gson().fromJson(string, AnalyticalModel.class);
                }
            }
        }
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A message ending in 401 starts a refresh with the stored refresh token and leaves the
        // dialog for UserPolicyTokenRefreshCallback.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(owner.activity, e);
            ApiRequestHelper.fetchUserInfo("PolicyListActivity", UserInfo.getInstance().getModel().getRefresh_token(), new UserPolicyTokenRefreshCallback(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(owner.activity, e);
            owner.statusText.setText("网络错误，获取失败");
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn("PolicyListActivity", "onResponse");
        DialogUIUtils.dismiss(dialog);
        if (response instanceof AnalyticallyModel) {
            AnalyticallyModel model = (AnalyticallyModel) response;
            try {
                owner.userPolicyList.clear();
                // Each map in message is written back to JSON and read as UserYearPolicyModel. A
                // cast or parse failure goes to the catch.
                ArrayList<LinkedTreeMap<String, Object>> list = (ArrayList<LinkedTreeMap<String, Object>>) model.getMessage();
                for (LinkedTreeMap<String, Object> item : list) {
                    Gson gson = new Gson();
                    String json = gson.toJson(item);
                    AppLog.warn("PolicyListActivity", json);
                    UserYearPolicyModel yearItem = gson.fromJson(json, UserYearPolicyModel.class);
                    AppLog.warn("PolicyListActivity", yearItem.toString());
                    owner.userPolicyList.add(yearItem);

                }
                // ids are strings compared as numbers, so "10", "9", "2" sort as 2, 9, 10 rather
                // than in text order. A non-numeric id throws NumberFormatException, which the
                // catch below handles.
                Collections.sort(owner.userPolicyList, (item1, item2) -> (Integer.parseInt(item1.getId()) - Integer.parseInt(item2.getId())));
                owner.userPolicyAdapter.updatePolicies(owner.userPolicyList);
                owner.recyclerView.setVisibility(View.VISIBLE);
                owner.statusText.setVisibility(View.GONE);
            } catch (Exception exception1) {
                CommonUtils.reportError(owner.activity, new Gson().toJson(model.getMessage()));
                owner.statusText.setText("网络错误，获取失败");
            }
        } else if (response instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) response;
            owner.statusText.setText((String) model.getMessage());
            owner.showEmptyDialog();
        } else {
            owner.statusText.setText("网络错误，获取失败");
        }
    }
}
