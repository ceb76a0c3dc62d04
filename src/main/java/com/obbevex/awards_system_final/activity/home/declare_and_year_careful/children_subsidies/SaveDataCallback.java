/*
 * Handles the reply to the save request that DataUploadActivity.saveImage sends for the slot the
 * activity currently holds. On result 1 it writes the saved path, the server's picture id and the
 * picture count into owner.pictureModel and refreshes the owner's adapter. An error message ending
 * in 401 hands over to TokenRefreshSaveCallback, which reads the fields here to call saveImage
 * again. parseNetworkResponse decrypts the body when encryption is enabled and parses every body
 * as AnalyticalModel.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.UploadImageResultModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * <p>ClassName SaveDataCallback</p>
 * <p>Description 保存图片回调类，主要用于调用/选择图片返回的数据处理</p>
 */
class SaveDataCallback extends com.zhy.http.okhttp.callback.Callback {
    /**
     * Read for its pictureModel, adapter and toast. The fields here are package-private so
     * TokenRefreshSaveCallback can reach them.
     */
    final DataUploadActivity owner;
    /**
     * Dismissed on every path here except the 401 path, where TokenRefreshSaveCallback dismisses
     * it.
     */
    final Dialog loading;
    /**
     * The saveImage arguments, kept so a token refresh can repeat the same call.
     */
    final String path;
    final String typeId;
    final String documentsName;
    final String appHint;
    final String childName;

    SaveDataCallback(DataUploadActivity owner, Dialog loading, String path, String typeId, String documentsName, String appHint, String childName) {
        this.owner = owner;
        this.loading = loading;
        this.path = path;
        this.typeId = typeId;
        this.documentsName = documentsName;
        this.appHint = appHint;
        this.childName = childName;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // 如果是访问令牌失效则尝试获取新的访问令牌
        if (e != null && e.getMessage() != null
                && e.getMessage().endsWith("401")) {
            // The loading dialog stays up while the refresh runs.
            CommonUtils.reportError(owner.activity, e);
            ApiRequestHelper.fetchUserInfo("DataUploadActivity",
                    // 刷新令牌
                    UserInfo.getInstance().getModel().getRefresh_token(),
                    new TokenRefreshSaveCallback(this));
        } else {
            DialogUIUtils.dismiss(loading);
            CommonUtils.reportError(owner.activity, e);
            owner.toast("网络错误，保存失败");
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResponse(Object o, int id) {
        AppLog.warn("DataUploadActivity", "onResponse");
        DialogUIUtils.dismiss(loading);
        if (o instanceof AnalyticalModel) {
            AnalyticalModel model = (AnalyticalModel) o;
            if (model.getResult() == 1) {
                try {
                    UploadImageResultModel resultModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), UploadImageResultModel.class);
                    // owner.pictureModel is read at this point, so the result goes to whichever
                    // slot the activity holds when the reply arrives.
                    owner.pictureModel.setDocumentsPicture(path);
                    // This server id is what the id > 0 test in validateData checks for required
                    // slots.
                    owner.pictureModel.setId(resultModel.getPicturesId());

                    String[] array = new String[0];
                    // The count is the number of '|'-separated parts; for example "a|b|c" gives 3
                    // and an empty path gives 0.
                    if (!TextUtils.isEmpty(path)) {
                        array = path.split("\\|");
                    }

                    // 实际数量为路径拆分后的图片数
                    owner.pictureModel.setActualCount(array.length);
                    owner.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    CommonUtils.reportError(owner.activity, new Gson().toJson(model.getMessage()));
                    owner.toast("网络错误，保存失败");
                }
            } else if (model.getResult() == 0) {
                if (model.getMessage() instanceof String) {
                    owner.toast(((String) model.getMessage()));
                } else {
                    owner.toast("网络错误，保存失败");
                }
            }
        } else {
            owner.toast("网络错误，保存失败");
        }
    }

    @Override
    public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
        AppLog.warn("DataUploadActivity", "parseNetworkResponse");
        if (response != null) {
            AppLog.warn("DataUploadActivity", response.code() + "");
            ResponseBody body = response.body();
            if (body != null) {
                String json = body.string();
                AppLog.warn("DataUploadActivity", json);
                if (CryptoUtil.encryptionEnabled) {
                    String encodedStr = CryptoUtil.decrypt(json);
                    AppLog.warn("DataUploadActivity", encodedStr);
                    if (TextUtils.isEmpty(encodedStr)) {
                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                    } else {
                        json = encodedStr;
                    }
                }

                // Returns null when there is no response or body, which onResponse reports as a
                // save failure.
                return new Gson().fromJson(json, AnalyticalModel.class);
            }
        }
        return null;
    }
}
