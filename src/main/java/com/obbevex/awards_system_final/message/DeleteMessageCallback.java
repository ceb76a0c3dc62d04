/*
 * Handles the server reply to deleting one message for MessageFragment. parseNetworkResponse turns
 * the body into an AnalyticalModel, decrypting it first when CryptoUtil.encryptionEnabled is set,
 * and onResponse uses that model to drop the message from the shared list and redraw. A failure
 * whose message ends in 401 is treated as an expired login. The login is refreshed through
 * DeleteMessageTokenCallback, which calls MessageFragment.deleteMessage again for the same
 * message. The loading dialog stays open during that refresh, and the token callback closes it.
 */
package com.obbevex.awards_system_final.message;

import android.app.Dialog;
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

class DeleteMessageCallback extends Callback {
    final MessageFragment fragment;
    final Dialog dialog;
    /**
     * The exact list entry the delete was started for; onResponse removes it from
     * fragment.messages using ArrayList.remove, which matches by equals.
     */
    final UserMessageModel message;

    DeleteMessageCallback(MessageFragment fragment, Dialog dialog, UserMessageModel message) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.message = message;
    }

    /**
     * On the 401 path the dialog is left open so the refresh chain can close it. Every other error
     * closes it here, reports the exception and shows the network error toast.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        //解析网络连接错误
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            //看是否是没登录的错误
            CommonUtils.reportError(fragment.fragment, e);
            //自动登录，递归删除消息
            ApiRequestHelper.fetchUserInfo("MessageFragment", UserInfo.getInstance().getModel().getRefresh_token(), new DeleteMessageTokenCallback(this));
        } else {
            //显示网络错误信息
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(fragment.fragment, e);
            fragment.showToast("网络错误，删除失败");
        }
    }

    /**
     * Closes the dialog first on every outcome. Result 1 removes the entry, refreshes the host's
     * unread count and gives the list back to the adapter. Result 0 shows the server's text when
     * it is a String and the generic toast otherwise. Other result values do nothing more, and a
     * null response shows the generic toast.
     */
    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn("MessageFragment", "onResponse");
        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
        if (response instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) response;
            //判断是否成功
            if (model.getResult() == 1) {
                //刷新界面，将删除了的消息移除
                fragment.messages.remove(message);
                fragment.fragment.refreshMessageCount();
                fragment.adapter.setMessages(fragment.messages);
            } else if (model.getResult() == 0) {
                //显示失败信息
                if (model.getMessage() instanceof String) {
                    fragment.showToast((String) model.getMessage());
                } else {
                    fragment.showToast("网络错误，删除失败");
                }
            }
        } else {
            fragment.showToast("网络错误，删除失败");
        }
    }

    /**
     * Returns null when there is no response or body, and onResponse turns that into the error
     * toast. An empty decryption result throws, so the request fails through onError instead of
     * parsing an empty string.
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
                // string() consumes the body, so the text is kept and reused for logging,
                // decryption and parsing.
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
