package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.dou361.dialogui.a_2;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.UploadImageResultModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Upload callback. It keeps every argument of onUploadImage so the upload can run again after a
 * token refresh.
 */
class UploadImageCallback extends Callback {

    final UploadMultipleImageActivity.UploadMultipleImageListener listener;
    final String imagePath;
    final ActivityBase base;
    final Dialog dialog;
    final boolean deleteSource;
    final File file;

    UploadImageCallback(UploadMultipleImageActivity.UploadMultipleImageListener listener,
                               String imagePath, ActivityBase base, Dialog dialog, boolean deleteSource, File file) {
        this.listener = listener;
        this.imagePath = imagePath;
        this.base = base;
        this.dialog = dialog;
        this.deleteSource = deleteSource;
        this.file = file;
    }

    /*
        上传请求出错
     */
    @Override
    public void onError(Call call, Exception e, int id) {

        //401 时刷新令牌后重新上传
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            // A 401 is recognised only by the message ending in "401". The dialog is left to
            // TokenRefreshCallback in this case.
            CommonUtils.reportError(base, e);
            //自动重新登录
            ApiRequestHelper.fetchUserInfo(imagePath,
                    UserInfo.getInstance().getModel().getRefresh_token(),
                    new TokenRefreshCallback(UploadImageCallback.this));

        } else {
            // Any other failure, including a null exception, ends with a toast.
            a_2.a(dialog);
            CommonUtils.reportError(base, e);
            base.toast("网络错误，保存失败");
        }
    }

    /*
        上传请求返回
     */
    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn(imagePath, "onResponse");
        a_2.a(dialog);
        if (response instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) response;
            if (model.getResult() == 1) {
                try {
                    //model.getMessage()：オブジェクト、しかしそのまま使えなくて
                    String json = new Gson().toJson(model.getMessage());
                    // getMessage() is an untyped object. A Gson round trip turns it into
                    // UploadImageResultModel, and any failure in that falls to the catch.
                    UploadImageResultModel message = new Gson().fromJson(json, UploadImageResultModel.class);
                    // The local source file is deleted only after a successful upload.
                    if (deleteSource) {
                        FileUtils.deletePath(file.getAbsolutePath());
                    }

                    // Returns the server path to whoever started base, then closes base.
                    Intent intent = new Intent();
                    intent.putExtra("filePath", message.getFilePath());
                    base.setResult(Activity.RESULT_OK, intent);
                    JiShengApplication.getInstance().finishActivity(base);

                } catch (Exception e) {
                    CommonUtils.reportError(base, new Gson().toJson(model.getMessage()));
                    base.toast("网络错误，保存失败");
                }
            } else if (model.getResult() == 0) {
                // Result 0 shows the server's text if it is a String. Result codes other than 0
                // and 1 show nothing.
                if (model.getMessage() instanceof String) {
                    base.toast((String) model.getMessage());
                } else {
                    base.toast("网络错误，保存失败");
                }
            }
        } else {
            base.toast("网络错误，保存失败");
        }
    }

    /*
        解析响应数据
     */
    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn(imagePath, "parseNetworkResponse");
        // A null response or empty body returns null, which onResponse reports with the generic
        // toast.
        if (response != null) {
            AppLog.warn(imagePath, "" + response.code());
            ResponseBody body = response.body();
            if (body != null) {
                String result = body.string();
                AppLog.warn(imagePath, result);
                // When encryption is on, the body is decrypted before parsing. An empty decryption
                // throws instead of parsing "".
                if (CryptoUtil.encryptionEnabled) {
                    String descryption = CryptoUtil.decrypt(result);
                    AppLog.warn(imagePath, descryption);
                    if (TextUtils.isEmpty(descryption)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                    }
                    result = descryption;
                }
                return new Gson().fromJson(result, AnalyticalModel.class);
            }
        }
        return null;
    }
}
