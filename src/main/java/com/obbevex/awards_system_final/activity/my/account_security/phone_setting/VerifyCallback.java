/*
 * Handles the reply to the login-password check that guards changing the phone number.
 * parseNetworkResponse reads the body, decrypts it when encryption is on, and maps it to
 * AnalyticalModel. onResponse then either opens the phone-change screen or shows the server's
 * message. An error whose message ends in 401 is passed to RefreshCallback along with the refresh
 * token. RefreshCallback shares this object's dialog, activity and hashed password, and may call
 * verifyPassword again.
 */
package com.obbevex.awards_system_final.activity.my.account_security.phone_setting;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 验证密码接口的回调
 */
class VerifyCallback extends Callback {

    final VerifyPhoneActivity verifyActivity;
    final Dialog dialog;
    /**
     * The already hashed password, kept so a retry after a token refresh can resend it without
     * hashing it again.
     */
    final String password;

    VerifyCallback(VerifyPhoneActivity verifyActivity, Dialog dialog, String password) {
        this.verifyActivity = verifyActivity;
        this.dialog = dialog;
        this.password = password;
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn("VerifyPhoneActivity",  "parseNetworkResponse");
        if(response != null){
            AppLog.warn("VerifyPhoneActivity", response.code()+"");
            ResponseBody responseBody = response.body();
            if(responseBody != null) {
                // The body can be read only once, so this one string is logged, decrypted and
                // parsed.
                String jsonRes = responseBody.string();
                AppLog.warn("VerifyPhoneActivity", jsonRes);
                if(CryptoUtil.encryptionEnabled){
                    String decrypted = CryptoUtil.decrypt(jsonRes);
                    AppLog.warn("VerifyPhoneActivity", decrypted);
                    if(TextUtils.isEmpty(decrypted)){
                        // An empty decryption result counts as a failure, and the exception
                        // carries the raw text for diagnosis.
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonRes);
                    }
                    jsonRes = decrypted;
                }
                return new Gson().fromJson(jsonRes, AnalyticalModel.class);
            }
        }
        // A null response or a null body yields null, which onResponse reports as a network error.
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        //状态码401表示令牌验证失败，刷新令牌后重试
        if(e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(verifyActivity.activity, e);
            // The dialog is left open here because RefreshCallback dismisses it whether or not the
            // refresh works.
            ApiRequestHelper.fetchUserInfo("VerifyPhoneActivity", UserInfo.getInstance().getModel().getRefresh_token(), new RefreshCallback(this));
        }else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(verifyActivity.activity, e);
            verifyActivity.toast("网络错误，验证失败");
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn("VerifyPhoneActivity","onResponse");
        // Dismissed before any branch, so every reply, including null, closes it.
        DialogUIUtils.dismiss(dialog);
        if(response instanceof  AnalyticalModel){
            // Result values other than 1 and 0 only close the dialog and show nothing.
            AnalyticalModel analyticalModel = (AnalyticalModel)response;
            // AnalyticalModel.Result:返回结果（1:成功 0:失败)
            if(analyticalModel.getResult() == 1) {
                Intent intent = new Intent(verifyActivity.activity,ModifyPhoneActivity.class);
                intent.putExtra("isBinding", false);
                verifyActivity.startActivity(intent);
                // The verify screen is finished after starting the next one, so it is not left
                // behind in the stack.
                JiShengApplication.getInstance().finishActivity(verifyActivity.activity);//删除当前界面
            }else if(analyticalModel.getResult() == 0){
                // AnalyticalModel.Message:返回的结果信息
                if(analyticalModel.getMessage() instanceof String){
                    verifyActivity.toast((String)analyticalModel.getMessage());
                }else{
                    verifyActivity.toast("网络错误，验证失败");
                }
            }
        }else{
            // Reached when parseNetworkResponse returned null or something other than an
            // AnalyticalModel.
            verifyActivity.toast("网络错误，验证失败");
        }
    }
}
