/*
 * Completes the network requests behind the progress screens. The constructor used picks the mode
 * and leaves the other mode's fields null, false or 0. Each of the three Callback methods checks
 * progressActivity first and, when it is set, hands off to the private status methods. In list
 * mode, parseNetworkResponse decrypts the body when encryption is on and picks the model class
 * from "result". onResponse then rebuilds the outer activity's grouped lists and tab. onError
 * either starts a token refresh through ProgressTokenRefreshListener or shows the empty state.
 */
package com.obbevex.awards_system_final.activity.home.progress;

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
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.progress.ProgressModel;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 获取进度回调
 *
 * Serves two screens. Built with a PolicyProgressListActivity it completes a getUserPolicyList
 * request. Built with a ProgressActivity it completes a getProcessStatus request started by
 * loadProgress: it ends the loading state through the dialog on a first load, or through
 * refreshLayout.finishRefresh() on a refresh, then either fills the activity or writes an error into
 * messageText.
 */
class ProgressLoadCallback extends Callback {

    /**
     * Log tag and fetchUserInfo source name for the status mode only; the list mode passes its own
     * literal.
     */
    private static final String TAG = "ProgressActivity";

    /**
     * List-mode state. type and year are kept so ProgressTokenRefreshListener can repeat the
     * identical loadProgress call after a token refresh.
     */
    final PolicyProgressListActivity outer;
    final Dialog dialog;
    final int type;
    final String year;

    ProgressLoadCallback(PolicyProgressListActivity act, Dialog dlg, int t, String y) {
        outer = act;
        dialog = dlg;
        type = t;
        year = y;
        progressActivity = null;
        refresh = false;
        alertDialog = null;
    }

    /**
     * Status-mode state: refresh selects whether the pull-to-refresh indicator or alertDialog ends
     * the loading state.
     */
    final ProgressActivity progressActivity;
    final boolean refresh;
    final Dialog alertDialog;

    ProgressLoadCallback(ProgressActivity progressActivity, boolean refresh, Dialog alertDialog) {
        this.progressActivity = progressActivity;
        this.refresh = refresh;
        this.alertDialog = alertDialog;
        outer = null;
        dialog = null;
        type = 0;
        year = null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (progressActivity != null) {
            onStatusError(e);
            return;
        }
        // The 401 branch leaves the loading dialog open; ProgressTokenRefreshListener dismisses it
        // before reloading or showing the account error.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(outer.activity, e);
            ApiRequestHelper.fetchUserInfo("PolicyProgressListActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ProgressTokenRefreshListener(this));
        } else {
            // 关闭等待弹窗
            DialogUIUtils.dismiss(dialog);

            // Any other error shows the empty image instead of the list and keeps the previously
            // highlighted tab.
            outer.emptyView.setVisibility(View.VISIBLE);
            outer.progressList.setVisibility(View.GONE);
            CommonUtils.reportError(outer.activity, e);
            outer.toast("网络错误，获取失败");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response, int id) {
        if (progressActivity != null) {
            onStatusResponse(response);
            return;
        }
        // 关闭等待弹窗
        DialogUIUtils.dismiss(dialog);

        AppLog.warn("PolicyProgressListActivity", "onResponse");
        // The view starts in the empty state and both lists are cleared, so any failure below ends
        // with an empty list for the requested type.
        outer.emptyView.setVisibility(View.VISIBLE);
        outer.progressList.setVisibility(View.GONE);
        outer.policyList.clear();
        outer.annualReviewList.clear();
        if (response != null && response instanceof AnalyticallyModel) {
            AnalyticallyModel model = (AnalyticallyModel) response;
            ArrayList<UserPolicyModel> list = new ArrayList<>();
            try {
                // Each row is round-tripped through Gson into UserPolicyModel and tagged with
                // type, so every record carries whether it came from the declaration (0) or
                // annual-review (1) request.
                for (LinkedTreeMap gsonObject : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                    String gsonData = new Gson().toJson(gsonObject);
                    AppLog.warn("PolicyProgressListActivity", gsonData);
                    UserPolicyModel userPolicyModel = new Gson().fromJson(gsonData, UserPolicyModel.class);
                    userPolicyModel.setIsAnnualReview(type);
                    AppLog.warn("PolicyProgressListActivity", userPolicyModel.toString());
                    list.add(userPolicyModel);
                }
                // Grouping replaces the list object itself; the adapter receives it below through
                // setPolicies.
                if (type == 0) {
                    outer.policyList = outer.groupByArea(list);
                } else { //AnnualReview
                    outer.annualReviewList = outer.groupByArea(list);
                }
            } catch (Exception e) {
                outer.toast("网络错误，获取失败");
                CommonUtils.reportError(outer.activity, new Gson().toJson(model.getMessage()));
            }
        } else if (response instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) response;
            outer.toast((String) model.getMessage());
        } else { //response为空或类型不符
            outer.toast("网络错误，获取失败");
        }

        // The tab and isDeclare change only here, after a response. For example, a type 1 response
        // with three records in two areas sets isDeclare false, highlights the annual-review tab
        // and shows two groups.
        if (type == 0) {
            // 标记为“我的申报”
            outer.isDeclare = true;
            outer.updateTabStyle();
            if (outer.policyList.size() > 0) {
                outer.policyAdapter.setPolicies(outer.policyList);
                outer.emptyView.setVisibility(View.GONE);
                outer.progressList.setVisibility(View.VISIBLE);
            } else {
                outer.toast("暂无申报进度信息");
                outer.emptyView.setVisibility(View.VISIBLE);
                outer.progressList.setVisibility(View.GONE);
            }
        } else { //AnnualReview
            // 标记为“我的年审”
            outer.isDeclare = false;
            outer.updateTabStyle();
            if (outer.annualReviewList.size() > 0) {
                outer.policyAdapter.setPolicies(outer.annualReviewList);
                outer.emptyView.setVisibility(View.GONE);
                outer.progressList.setVisibility(View.VISIBLE);
            } else {
                outer.toast("暂无年审进度信息");
                outer.emptyView.setVisibility(View.VISIBLE);
                outer.progressList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        if (progressActivity != null) {
            return parseStatusResponse(response);
        }
        AppLog.warn("PolicyProgressListActivity", "parseNetworkResponse");
        if (response != null) {
            AppLog.warn("PolicyProgressListActivity", response.code() + "");
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String json = responseBody.string();
                AppLog.warn("PolicyProgressListActivity", json);
                // 如果开启了加密功能，则对响应数据进行解密处理
                if (CryptoUtil.encryptionEnabled) {
                    // An empty decryption result is thrown as an exception with the raw body
                    // instead of being parsed.
                    String decodeJson = CryptoUtil.decrypt(json);
                    AppLog.warn("PolicyProgressListActivity", decodeJson);
                    if (TextUtils.isEmpty(decodeJson)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                    } else {
                        json = decodeJson;
                    }
                }

                // A missing "result" reads as 0 and is parsed as AnalyticalModel. Other values
                // return null, which onResponse reports as a network error.
                int result = new JSONObject(json).optInt("result");
                if (result == 1) {
                    return new Gson().fromJson(json, AnalyticallyModel.class);
                } else if (result == 0) {
                    return new Gson().fromJson(json, AnalyticalModel.class);
                }
            }
        }
        return null;
    }

    private void onStatusError(Exception e) {
        // Expired token: refresh the user info, then reload
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(progressActivity.activity, e);
            // This branch does not end the loading state; the retry goes through
            // TokenRefreshCallback rather than ProgressTokenRefreshListener.
            ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new TokenRefreshCallback(this));
        } else {
            if (!refresh) {
                com.dou361.dialogui.DialogUIUtils.dismiss(alertDialog);
            } else {
                progressActivity.refreshLayout.finishRefresh();
            }
            CommonUtils.reportError(progressActivity.activity, e);
            progressActivity.messageText.setText("网络错误，获取失败");
        }
    }

    private void onStatusResponse(Object response) {
        AppLog.warn(TAG, "onResponse");
        // The loading state ends before the result is examined, so every outcome below leaves
        // neither dialog nor refresh indicator running.
        if (!refresh) {
            com.dou361.dialogui.DialogUIUtils.dismiss(alertDialog);
        } else {
            progressActivity.refreshLayout.finishRefresh();
        }
        if (response instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) response;
            // Only result 1 fills the screen: message is reserialized with Gson into
            // ProgressModel, stored on the activity and shown, and the content views replace the
            // loading layout. A parse failure, a result-0 message that is not a string, or any
            // other result leaves an error in messageText.
            if (model.getResult() == 1) {
                try {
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

    /**
     * Unlike the list mode, every body becomes an AnalyticalModel, and result is checked later in
     * onStatusResponse.
     */
    private AnalyticalModel parseStatusResponse(Response response) throws Exception {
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
