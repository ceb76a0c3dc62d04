/*
 * Handles the reply to the file upload started by DataUploadImageListener. On result 1 it deletes
 * the local file if it came from the camera, returns the server's file path as the "filePath"
 * extra with RESULT_OK, and finishes the calling screen; that screen's launcher in
 * DataUploadActivity then calls saveImage. An error message ending in 401 hands over to
 * TokenRefreshUploadCallback, which reads the fields here to repeat the upload through the same
 * listener. Bodies are decrypted when encryption is enabled and parsed as AnalyticalModel.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.UploadImageResultModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.widget.OnUploadImageListener;

import java.io.File;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * <p>ClassName UploadImageCallback</p>
 * <p>Description 图片上传回调类</p>
 */
class UploadImageCallback extends com.zhy.http.okhttp.callback.Callback {
    /**
     * The listener that started the upload, kept so a token refresh can call it again with the
     * same arguments.
     */
    final OnUploadImageListener listener;
    /**
     * Used both as the log tag and as the tag passed to fetchUserInfo.
     */
    final String tag;
    /**
     * The screen that called onUploadImage; it receives the result and is finished on success.
     */
    final ActivityBase activity;
    final Dialog loading;
    /**
     * Only camera files are deleted after a successful upload; gallery files are left alone.
     */
    final boolean isFromCamera;
    final File file;

    UploadImageCallback(OnUploadImageListener listener, String tag, ActivityBase activity, Dialog loading, boolean isFromCamera, File file) {
        this.listener = listener;
        this.tag = tag;
        this.activity = activity;
        this.loading = loading;
        this.isFromCamera = isFromCamera;
        this.file = file;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // 如果是访问令牌失效则尝试获取新的访问令牌
        if (e != null && e.getMessage() != null
                && e.getMessage().endsWith("401")) {
            // The loading dialog stays open until the refresh callback closes it.
            CommonUtils.reportError(activity, e);
            ApiRequestHelper.fetchUserInfo(tag,
                    // 刷新令牌
                    UserInfo.getInstance().getModel().getRefresh_token(),
                    new TokenRefreshUploadCallback(this));
        } else {
            DialogUIUtils.dismiss(loading);
            CommonUtils.reportError(activity, e);
            activity.toast("网络错误，保存失败");
        }
    }

    @Override
    public void onResponse(Object o, int id) {
        AppLog.warn(tag, "onResponse");
        DialogUIUtils.dismiss(loading);
        if (o instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) o;
            if (model.getResult() == 1) {
                try {
                    UploadImageResultModel resultModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), UploadImageResultModel.class);
                    // The camera file is deleted only after the server accepted it, so a failed
                    // upload still has the file for a retry.
                    if (isFromCamera) {
                        // 拍照所得的图片上传成功后删除
                        FileUtils.deleteFile(file.getAbsolutePath());
                    }

                    // 返回结果并关闭当前页面
                    Intent intent = new Intent();
                    // "filePath" is the key the preview and picture-list launchers in
                    // DataUploadActivity read.
                    intent.putExtra("filePath", resultModel.getFilePath());
                    activity.setResult(Activity.RESULT_OK, intent);
                    // The screen is closed through the application's finishActivity once its
                    // result is set.
                    JiShengApplication.getInstance().finishActivity(activity);
                } catch (Exception e) {
                    CommonUtils.reportError(activity, new Gson().toJson(model.getMessage()));
                    activity.toast("网络错误，保存失败");
                }
            } else if (model.getResult() == 0) {
                if (model.getMessage() instanceof String) {
                    activity.toast(((String) model.getMessage()));
                } else {
                    activity.toast("网络错误，保存失败");
                }
            }
        } else {
            activity.toast("网络错误，保存失败");
        }
    }

    @Override
    public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
        AppLog.warn(tag, "parseNetworkResponse");
        if (response != null) {
            AppLog.warn(tag, response.code() + "");
            ResponseBody body = response.body();
            if (body != null) {
                String json = body.string();
                AppLog.warn(tag, json);
                if (CryptoUtil.encryptionEnabled) {
                    String encodedStr = CryptoUtil.decrypt(json);
                    AppLog.warn(tag, encodedStr);
                    if (TextUtils.isEmpty(encodedStr)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                    } else {
                        json = encodedStr;
                    }
                }

                // A missing response or body yields null, which onResponse reports as a save
                // failure.
                return new Gson().fromJson(json, AnalyticalModel.class);
            }
        }
        return null;
    }
}
