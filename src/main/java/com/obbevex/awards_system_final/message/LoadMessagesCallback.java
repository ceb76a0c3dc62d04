/*
 * Receives the reply to a request for one page of messages and rebuilds MessageFragment's shared
 * list from it. parseNetworkResponse decrypts the body when encryption is enabled and picks the
 * model type from the JSON result field. onResponse ends whichever loading indicator the request
 * started, clears the list and refills it, then lets logHidden choose between the list and the
 * empty view. A 401 failure refreshes the login through LoadMessagesTokenCallback, which repeats
 * loadMessages with the same page and refresh flag.
 */
package com.obbevex.awards_system_final.message;

import android.app.Dialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.UserMessageModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

class LoadMessagesCallback extends Callback {
    final MessageFragment fragment;
    /**
     * isRefresh and pageIndex together choose which indicator to end: without a refresh it is the
     * loading dialog, a refresh of page 1 uses finishRefresh, and any other page uses
     * finishLoadMore.
     */
    final boolean isRefresh;
    final Dialog dialog;
    final int pageIndex;

    LoadMessagesCallback(MessageFragment fragment, boolean isRefresh, Dialog dialog, int pageIndex) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.dialog = dialog;
        this.pageIndex = pageIndex;
    }

    /**
     * On the 401 path no indicator is ended here; the token callback or the repeated load does it.
     * Other errors empty the list before logHidden, so the empty view is shown.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        // 这里e有可能为null
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            // 登录过期
            CommonUtils.reportError(fragment.fragment, e);
            ApiRequestHelper.fetchUserInfo("MessageFragment", UserInfo.getInstance().getModel().getRefresh_token(), new LoadMessagesTokenCallback(this));
        } else {
            if (!isRefresh) {
                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
            } else if (pageIndex == 1) {
                fragment.layout.finishRefresh();
            } else {
                fragment.layout.finishLoadMore();
            }
            fragment.showToast("网络错误，获取失败");
            fragment.messages.clear();
            CommonUtils.reportError(fragment.fragment, e);

            fragment.logHidden();
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        // 隐藏加载提示
        if (!isRefresh) {
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
        } else if (pageIndex == 1) {
            fragment.layout.finishRefresh();
        } else {
            fragment.layout.finishLoadMore();
        }

        AppLog.warn("MessageFragment", "onResponse");

        //不管怎样，先清空
        fragment.messages.clear();
        if (response instanceof AnalyticallyModel) {//返回消息
            AnalyticallyModel model = (AnalyticallyModel) response;
            try {
                // The payload is cast to a list of LinkedTreeMap, the form Gson gives a JSON array
                // held in an untyped field, so each map is written back to JSON and parsed again
                // as UserMessageModel. A failed cast or parse lands in the catch, which reports
                // the raw payload and the exception. Entries added before the failure stay in the
                // list, but the adapter is not updated.
                for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                    String json = new Gson().toJson(map);
                    AppLog.warn("MessageFragment", json);
                    fragment.messages.add(new Gson().fromJson(json, UserMessageModel.class));
                }
                fragment.adapter.setMessages(fragment.messages);
            } catch (Exception e) {
                CommonUtils.reportError(fragment.fragment, new Gson().toJson(model.getMessage()));
                fragment.showToast("网络错误，获取失败");
                CommonUtils.reportError(fragment.fragment, e);
            }
        } else if (response instanceof AnalyticalModel) {//加载失败，返回原因
            AnalyticalModel model = (AnalyticalModel) response;
            // A result-0 reply shows the server's message as a toast; the cast assumes the message
            // is a String.
            fragment.showToast((String) model.getMessage());
        } else {
            fragment.showToast("网络错误，获取失败");
        }

        fragment.logHidden();
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn("MessageFragment", "parseNetworkResponse");
        if (response != null) {
            AppLog.warn("MessageFragment", response.code() + "");
            //解析回应，解密，返回回应中的实体
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String text = responseBody.string();
                AppLog.warn("MessageFragment", text);
                if (CryptoUtil.encryptionEnabled) {
                    String decrypted = CryptoUtil.decrypt(text);
                    AppLog.warn("MessageFragment", decrypted);
                    if (TextUtils.isEmpty(decrypted)) throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + text);
                    text = decrypted;
                }
                // optInt gives 0 when result is missing or not a number, so such a body is parsed
                // as a failure. Example: result 1 becomes an AnalyticallyModel, and result 0 or no
                // result becomes an AnalyticalModel. Result 2 falls through to null, which
                // onResponse shows as a network error.
                int result = new JSONObject(text).optInt("result");
                if (result == 1) {
                    return new Gson().fromJson(text, AnalyticallyModel.class);
                } else if (result == 0) {
                    return new Gson().fromJson(text, AnalyticalModel.class);
                }
            }
        }
        return null;
    }
}
