/*
 * Handles the reply to marking one message as read. The parsed AnalyticalModel is acted on only
 * when result is 1. In that case the host's unread count is refreshed, the message object itself
 * is flagged as read, and the adapter gets the list again so the row redraws. A 401 failure
 * refreshes the login through MarkReadTokenCallback, which calls markAsRead again; no dialog is
 * involved on any path.
 */
package com.obbevex.awards_system_final.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.UserMessageModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class MarkReadCallback extends Callback {
    final MessageFragment fragment;
    final UserMessageModel message;

    MarkReadCallback(MessageFragment fragment, UserMessageModel message) {
        this.fragment = fragment;
        this.message = message;
    }

    /**
     * Only an error message ending in 401 is acted on; every other failure returns with no visible
     * change.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        //解析网络连接错误
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            //看是否是没登录的错误
            CommonUtils.reportError(fragment.fragment, e);
            //自动登录，递归标记为已读
            ApiRequestHelper.fetchUserInfo("MessageFragment", UserInfo.getInstance().getModel().getRefresh_token(), new MarkReadTokenCallback(this));
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn("MessageFragment", "onResponse");

        if (response instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) response;
            //判断是否标记成功
            if (model.getResult() == 1) {
                //刷新界面
                fragment.fragment.refreshMessageCount();
                // The message is the same object held in fragment.messages, so setting the flag
                // changes the list entry the adapter shows.
                message.setIsRead(true);
                fragment.adapter.setMessages(fragment.messages);
            }
        }
    }

    /**
     * Returns null when there is no response or body, which onResponse ignores. An empty
     * decryption result throws, so the failure goes to onError.
     */
    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn("MessageFragment", "parseNetworkResponse");
        AnalyticalModel model = null;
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
                model = new Gson().fromJson(text, AnalyticalModel.class);
            }
        }
        return model;
    }
}
