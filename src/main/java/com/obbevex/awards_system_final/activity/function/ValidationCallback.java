/*
 * Handles the reply of the logged-in verification and applies it to the detection screen. It keeps
 * every argument of that call so a 401 can be answered by refreshing the login and repeating the
 * same call through ReloginCallback, with the loading dialog kept open throughout.
 */
package com.obbevex.awards_system_final.activity.function;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.link_face_utils.FaceHelper;
import com.obbevex.awards_system_final.utils.link_face_utils.enums.DetectError;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ValidationCallback extends Callback<AnalyticalModel> {
    /**
     * The activity whose views and fields are updated; the callback reads userFace, next, isFace
     * and dbPath directly.
     */
    final LiveDetectionActivity liveDetectionActivity;
    final String faceId;
    /**
     * traceId, charge, score and msg hold the flowId, charge, typeStatus and message arguments of
     * validation, in that order for the repeat call.
     */
    final String traceId;
    final int charge;
    final String score;
    final String msg;
    final Bitmap bitmap;
    final Dialog dialog;

    ValidationCallback(LiveDetectionActivity liveDetectionActivity, String faceId, String traceId, int charge, String score, String msg, Bitmap bitmap, Dialog dialog) {
        this.liveDetectionActivity = liveDetectionActivity;
        this.faceId = faceId;
        this.traceId = traceId;
        this.charge = charge;
        this.score = score;
        this.msg = msg;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }
    @Override
    public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
        // Same decoding as the activity's callbacks: a null response or body gives null, which
        // onResponse treats as a network error; an empty decryption result is thrown.
        AppLog.warn("LiveDetectionActivity", "parseNetworkResponse");
        if(response == null)
            return null;
        AppLog.warn("LiveDetectionActivity",""+response.code());
        ResponseBody body = response.body();
        if(body == null)
            return null;
        String fromJson = body.string();
        AppLog.warn("LiveDetectionActivity",fromJson);
        if(CryptoUtil.encryptionEnabled){
            String s = CryptoUtil.decrypt(fromJson);
            AppLog.warn("LiveDetectionActivity",s);
            if(TextUtils.isEmpty(s)){
                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为："+fromJson);
            }
            fromJson = s;
        }
        return new Gson().fromJson(fromJson, AnalyticalModel.class);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Only an error whose message ends in "401" triggers the refresh, which is sent with the
        // stored user's refresh token; the dialog stays open because the repeated call reuses it.
        // A null exception, or any other message, dismisses and shows the generic error.
        String errorMessage = e == null ? null : e.getMessage();
        //401时刷新登录信息后重新验证
        if (errorMessage != null && errorMessage.endsWith("401")) {
            CommonUtils.reportError(liveDetectionActivity.activity,e);
            String accessToken = UserInfo.getInstance().getModel().getRefresh_token();
            ApiRequestHelper.fetchUserInfo("LiveDetectionActivity", accessToken, new ReloginCallback(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(liveDetectionActivity.activity, e);
            liveDetectionActivity.toast("网络错误，验证失败");
        }
    }

    @Override
    public void onResponse(AnalyticalModel jsonModel, int id) {
        // The dialog is dismissed first, whatever the result.
        DialogUIUtils.dismiss(dialog);
        AppLog.warn("LiveDetectionActivity", "onResponse");
        if (jsonModel instanceof AnalyticalModel) {
            if (jsonModel.getResult() == 1) {
                // Success marks isFace, shows the cropped face and then presses the next button
                // itself: isClick was cleared when detection returned, so onClick runs next() at
                // once and the user moves on without another tap.
                liveDetectionActivity.isFace = true;
                Bitmap face = FaceHelper.genFaceBitmap(bitmap);
                BitmapDrawable drawable = new BitmapDrawable(liveDetectionActivity.getResources(), face);
                liveDetectionActivity.userFace.setImageDrawable(drawable);
                FileUtils.deleteFile(liveDetectionActivity.dbPath);
                liveDetectionActivity.next.setVisibility(View.VISIBLE);
                liveDetectionActivity.initButton();
                liveDetectionActivity.onClick(liveDetectionActivity.next);
            } else if (jsonModel.getResult() == 0) {
                // Result 0 shows a text message as is; other results and non-model replies are
                // reported with the full JSON.
                CommonUtils.reportError(liveDetectionActivity.activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", "+new Gson().toJson(jsonModel));
                if (jsonModel.getMessage() instanceof String) {
                    liveDetectionActivity.toast((String) jsonModel.getMessage());
                } else {
                    liveDetectionActivity.toast("网络错误，验证失败");
                }
            } else {
                liveDetectionActivity.toast("验证失败");
                CommonUtils.reportError(liveDetectionActivity.activity, DetectError.VALIDATION_FAILS.toString()+", "+new Gson().toJson(jsonModel));
            }
        } else {
            CommonUtils.reportError(liveDetectionActivity.activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", "+new Gson().toJson(jsonModel));
            liveDetectionActivity.toast("网络错误，验证失败");
        }
    }
}
