/*
 * Handles the reply to a spouse lookup by ID card number for SpouseInformationActivity. A reply
 * with result 1 becomes SpouseInfoModel and is passed to fillSpouseInfo. Every other reply, a
 * parse failure or a network error falls back to fillFromIdCard with the same number. A failure
 * message ending in 401 instead starts a login refresh through SpouseInfoTokenCallback, which
 * repeats the lookup.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Dialog;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.SpouseInfoModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SpouseInfoCallback extends Callback {

    private static final String LOG_TAG = "SpouseInformationActivity";

    final SpouseInformationActivity owner;
    /**
     * Left open on the 401 path for SpouseInfoTokenCallback to close; every other path here closes
     * it.
     */
    final Dialog dialog;
    /**
     * Number looked up; it is reused for the fallback and for the retry.
     */
    final String idCard;

    SpouseInfoCallback(SpouseInformationActivity owner, Dialog dialog, String idCard) {
        this.owner = owner;
        this.dialog = dialog;
        this.idCard = idCard;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // On 401 the error is reported and the refresh token from UserInfo is sent to refresh the
        // login, leaving the dialog up.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(owner.activity, e);
            ApiRequestHelper.fetchUserInfo("SpouseInformationActivity", UserInfo.getInstance().getModel().getRefresh_token(), new SpouseInfoTokenCallback(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(owner.activity, e);

            // Other failures still let the screen fill from the number itself.
            owner.fillFromIdCard(idCard);
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn(LOG_TAG, "onResponse");
        DialogUIUtils.dismiss(dialog);
        if (response instanceof AnalyticalModel) {
            AnalyticalModel analyticalModel = (AnalyticalModel) response;
            if (analyticalModel.getResult() == 1) {
                try {
                    // message is re-serialised and read as SpouseInfoModel; if that throws, the
                    // raw message is reported and the fallback runs.
                    SpouseInfoModel infoModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), SpouseInfoModel.class);
                    owner.fillSpouseInfo(infoModel);
                } catch (Exception e) {
                    CommonUtils.reportError(owner.activity, new Gson().toJson(analyticalModel.getMessage()));
                    owner.fillFromIdCard(idCard);
                }
            } else if (analyticalModel.getResult() == 0) {
                // Result 0, any other result, and a reply that is not an AnalyticalModel (null
                // included) all take the same fallback.
                owner.fillFromIdCard(idCard);
            } else {
                owner.fillFromIdCard(idCard);
            }
        } else {
            owner.fillFromIdCard(idCard);
        }
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn(LOG_TAG, "parseNetworkResponse");
        if (null != response) {
            AppLog.warn(LOG_TAG, "" + response.code());
            ResponseBody body = response.body();
            if (null != body) {
                // The body string is parsed as AnalyticalModel whatever its result value, and
                // onResponse branches on result.
                String data = body.string();
                AppLog.warn(LOG_TAG, data);
                // With encryption on, the body is decrypted first; an empty result throws with the
                // raw text in its message.
                if (CryptoUtil.encryptionEnabled) {
                    String decrypted = CryptoUtil.decrypt(data);
                    AppLog.warn(LOG_TAG, decrypted);
                    if (TextUtils.isEmpty(decrypted)) {
                        throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + data);
                    }
                    data = decrypted;
                }

                // Parse data
                return new Gson().fromJson(data, AnalyticalModel.class);
            }
        }

        // A null response or body returns null, which onResponse sends to the fallback.
        return null;
    }
}
