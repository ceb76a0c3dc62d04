/*
 * Handles the reply to the level-mode policy request that PolicyListActivity.loadPoliciesByLevel
 * sends, and fills the activity's policyList. parseNetworkResponse reads the body and decrypts it
 * when CryptoUtil.encryptionEnabled is set. It then turns the text into AnalyticallyModel or
 * AnalyticalModel according to the "result" field, and the library passes that object to
 * onResponse. onResponse either rebuilds, sorts and shows the list, or shows the server's text. On
 * an error whose message ends in 401, onError leaves the loading dialog open and hands this object
 * to LevelPolicyTokenRefreshCallback. That callback reads dialog, owner and level to dismiss the
 * dialog and repeat the same request.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.PolicyLevelModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.PolicyModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

class LevelPolicyCallback extends Callback {

    /**
     * Activity whose statusText, recyclerView, policyList and policyAdapter this callback writes
     * to.
     */
    final PolicyListActivity owner;
    /**
     * Loading dialog opened by loadPoliciesByLevel. It is dismissed here on every path except the
     * 401 one, which leaves it to LevelPolicyTokenRefreshCallback.
     */
    final Dialog dialog;
    /**
     * Level the request was sent with; null stands for the all entry. It is not read in this class
     * and is kept so the token refresh can call loadPoliciesByLevel with the same filter.
     */
    final PolicyLevelModel level;

    LevelPolicyCallback(PolicyListActivity owner, Dialog dialog, PolicyLevelModel level) {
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
                // When encryption is on, an empty decryption result is thrown as an exception
                // carrying the raw body, so it is never handed to the JSON parser.
                if (CryptoUtil.encryptionEnabled) {
                    String decrypted = CryptoUtil.decrypt(string);
                    AppLog.warn("PolicyListActivity", decrypted);
                    if (TextUtils.isEmpty(decrypted)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                    }
                    string = decrypted;
                }
                // Only the result check reads the text passed through ValidateUtils.normalizeJson;
                // Gson below parses the decrypted string as it is. optInt gives 0 when "result" is
                // missing or not a number, so such a body is read as AnalyticalModel. Any other
                // value, for example 2, falls through and returns null.
                JSONObject json = new JSONObject(ValidateUtils.normalizeJson(string));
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
        // A message ending in 401 starts a refresh with the stored refresh token. Only that branch
        // leaves the dialog open, and the retry opens a fresh one.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(owner.activity, e);
            ApiRequestHelper.fetchUserInfo("PolicyListActivity", UserInfo.getInstance().getModel().getRefresh_token(), new LevelPolicyTokenRefreshCallback(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(owner.activity, e);
            owner.statusText.setText("网络错误，获取失败");
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn("PolicyListActivity", "onResponse");
        // Dismissed before branching, so every outcome below runs with the dialog gone.
        DialogUIUtils.dismiss(dialog);
        if (response instanceof AnalyticallyModel) {
            AnalyticallyModel model = (AnalyticallyModel) response;
            // Cleared before parsing, so the list holds only the items from this reply.
            owner.policyList.clear();
            try {
                // message is expected to be a JSON array that Gson left as a list of
                // LinkedTreeMap. Each map is written back to JSON and read again as PolicyModel.
                // Any other shape makes the cast or the loop throw, which lands in the catch.
                ArrayList<LinkedTreeMap<String, Object>> list = (ArrayList<LinkedTreeMap<String, Object>>) model.getMessage();
                for (LinkedTreeMap<String, Object> item : list) {
                    Gson gson = new Gson();
                    String json = gson.toJson(item);
                    AppLog.warn("PolicyListActivity", json);
                    PolicyModel policyModel = gson.fromJson(json, PolicyModel.class);
                    owner.policyList.add(policyModel);
                }
                // Orders by policylevel, then by id within a level. For example, (level 2, id 5),
                // (1, 9), (1, 3) end up as (1, 3), (1, 9), (2, 5).
                Collections.sort(owner.policyList, (item1, item2) -> (item1.getPolicylevel() - item2.getPolicylevel() == 0 ? item1.getId() - item2.getId() : item1.getPolicylevel() - item2.getPolicylevel()));
                owner.policyAdapter.setPolicies(owner.policyList);
                owner.recyclerView.setVisibility(View.VISIBLE);
                owner.statusText.setVisibility(View.GONE);
            } catch (Exception exception1) {
                CommonUtils.reportError(owner.activity, new Gson().toJson(model.getMessage()));
                owner.statusText.setText("网络错误，获取失败");
            }
        } else if (response instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) response;
            owner.statusText.setText((String) model.getMessage());
        } else {
            owner.statusText.setText("网络错误，获取失败");
        }
    }
}
