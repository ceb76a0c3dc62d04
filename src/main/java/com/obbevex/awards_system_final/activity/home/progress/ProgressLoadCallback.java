package com.obbevex.awards_system_final.activity.home.progress;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.dou361.dialogui.a_2;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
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

/**
 * 获取进度回调
 */
class ProgressLoadCallback extends Callback {

    /**
     * Type and year are fixed when the request is made, so a response updates the tab it was
     * requested for, not the tab currently shown.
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
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(outer.activity, e);
            // The loading dialog stays open during the refresh. ProgressTokenRefreshListener
            // closes it.
            ApiRequestHelper.fetchUserInfo("PolicyProgressListActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ProgressTokenRefreshListener(this));
        } else {
            // 关闭等待弹窗
            a_2.a(dialog);

            // On other errors the empty view is shown, but the lists and isDeclare are left as
            // they were.
            outer.emptyView.setVisibility(View.VISIBLE);
            outer.progressList.setVisibility(View.GONE);
            CommonUtils.reportError(outer.activity, e);
            outer.toast("网络错误，获取失败");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response, int id) {
        // 关闭等待弹窗
        a_2.a(dialog);

        AppLog.warn("PolicyProgressListActivity", "onResponse");
        // The screen is reset to empty and both lists are cleared before parsing, so any failure
        // below leaves the empty view.
        outer.emptyView.setVisibility(View.VISIBLE);
        outer.progressList.setVisibility(View.GONE);
        outer.policyList.clear();
        outer.annualReviewList.clear();
        if (response != null && response instanceof AnalyticallyModel) {
            AnalyticallyModel model = (AnalyticallyModel) response;
            ArrayList<UserPolicyModel> list = new ArrayList<>();
            try {
                // Gson reads the message as a list of LinkedTreeMap. Each entry is re-serialized
                // and mapped to UserPolicyModel. A different shape throws and is caught below.
                for (LinkedTreeMap gsonObject : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                    String gsonData = new Gson().toJson(gsonObject);
                    AppLog.warn("PolicyProgressListActivity", gsonData);
                    UserPolicyModel userPolicyModel = new Gson().fromJson(gsonData, UserPolicyModel.class);
                    // Each record is marked with the request type so later screens can tell a
                    // declaration from an annual review.
                    userPolicyModel.setIsAnnualReview(type);
                    AppLog.warn("PolicyProgressListActivity", userPolicyModel.toString());
                    list.add(userPolicyModel);
                }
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
            // On result 0 the server message is shown as it is, and it must be a String.
            outer.toast((String) model.getMessage());
        } else { //response为空或类型不符
            outer.toast("网络错误，获取失败");
        }

        // The tab follows the response type even after a failure. In that case the "no data" toast
        // follows the error toast.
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
        AppLog.warn("PolicyProgressListActivity", "parseNetworkResponse");
        if (response != null) {
            AppLog.warn("PolicyProgressListActivity", response.code() + "");
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String json = responseBody.string();
                AppLog.warn("PolicyProgressListActivity", json);
                // 如果开启了加密功能，则对响应数据进行解密处理
                if (CryptoUtil.encryptionEnabled) {
                    String decodeJson = CryptoUtil.decrypt(json);
                    AppLog.warn("PolicyProgressListActivity", decodeJson);
                    if (TextUtils.isEmpty(decodeJson)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                    } else {
                        json = decodeJson;
                    }
                }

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
}
