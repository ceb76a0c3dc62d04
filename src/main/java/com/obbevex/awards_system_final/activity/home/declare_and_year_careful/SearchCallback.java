/*
 * Receives the result of searchPolicies and shows the matches through queryAdapter, whose picks
 * are returned with isQuery set to true. onResponseConfirm rebuilds and sorts queryPolicyList, and
 * onResponseFailure shows the server's message. onError shows a network error or, on a 401, starts
 * a token refresh through SearchTokenRefreshCallback. That callback reads dialog, keyword and
 * showProgress from here to dismiss the dialog and repeat the same search.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful;

import android.app.Dialog;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.QueryPolicyModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.util.ArrayList;
import java.util.Collections;

class SearchCallback implements ApiRequestHelper.ResponseListener {

    final PolicyListActivity owner;
    /**
     * Null when the search was started without a progress dialog.
     */
    final Dialog dialog;
    /**
     * keyword and showProgress are kept so a retry after a token refresh repeats the search with
     * the same settings.
     */
    final String keyword;
    final boolean showProgress;

    SearchCallback(PolicyListActivity owner, Dialog dialog, String keyword, boolean showProgress) {
        this.owner = owner;
        this.dialog = dialog;
        this.keyword = keyword;
        this.showProgress = showProgress;
    }

    @Override
    public void onError(Exception e) {
        // On 401 the dialog is left to SearchTokenRefreshCallback, which passes it to DialogUIUtils.dismiss on
        // both success and failure.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(owner.activity, e);
            ApiRequestHelper.fetchUserInfo("PolicyListActivity", UserInfo.getInstance().getModel().getRefresh_token(), new SearchTokenRefreshCallback(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(owner.activity, e);
            owner.statusText.setText("网络错误，获取失败");
            owner.statusText.setVisibility(View.VISIBLE);
            owner.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel model) {
        DialogUIUtils.dismiss(dialog);
        // A null model only dismisses the dialog and leaves the list and views as they are.
        if (model != null) {
            try {
                owner.queryPolicyList.clear();
                // Same rebuild as the level list: each map is written back to JSON and read as
                // QueryPolicyModel. A cast or parse failure goes to the catch.
                ArrayList<LinkedTreeMap<String, Object>> list = (ArrayList<LinkedTreeMap<String, Object>>) model.getMessage();
                for (LinkedTreeMap<String, Object> item : list) {
                    Gson gson = new Gson();
                    String json = gson.toJson(item);
                    AppLog.warn("PolicyListActivity", json);
                    owner.queryPolicyList.add(gson.fromJson(json, QueryPolicyModel.class));
                }
                // Sorted by policylevel, then id. The adapter is then swapped to queryAdapter, so
                // the search results replace whichever list was shown.
                Collections.sort(owner.queryPolicyList, (item1, item2) -> (item1.getPolicylevel() - item2.getPolicylevel() == 0 ? item1.getId() - item2.getId() : item1.getPolicylevel() - item2.getPolicylevel()));
                owner.recyclerView.setAdapter(owner.queryAdapter);
                owner.queryAdapter.setItems(owner.queryPolicyList);
            } catch (Exception exception1) {
                CommonUtils.reportError(owner.activity, new Gson().toJson(model.getMessage()));
                // onError(null) takes the non-401 branch, so it dismisses the dialog again,
                // reports, shows the error text and hides the list.
                onError(null);
            }
        }
    }

    @Override
    public void onResponseFailure(AnalyticalModel response) {
        DialogUIUtils.dismiss(dialog);
        // The text of a result-0 reply replaces the list.
        if (response != null) {
            owner.statusText.setText((String) response.getMessage());
            owner.statusText.setVisibility(View.VISIBLE);
            owner.recyclerView.setVisibility(View.GONE);
        }
    }
}
