/*
 * Turns the update-check response from the server into an XUpdate UpdateEntity, decrypting it
 * first when CryptoUtil.encryptionEnabled is set. The body is read as an AnalyticalModel envelope
 * whose result must be 1, and its message part is then read again as an UpdateModel. An update is
 * reported only when the server's version code is strictly greater than the installed one. The
 * forced flag is also written to the application's exitOnFailure field, so other code sees the
 * same decision. Both parseJson variants repeat the same steps, and isAsyncParser sets which one
 * XUpdate calls.
 */
package com.obbevex.awards_system_final.update;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UpdateModel;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.DeviceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class CustomUpdateParser implements IUpdateParser {

    public CustomUpdateParser() {
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            throw new Exception("Json is empty");
        } else {
            if (CryptoUtil.encryptionEnabled) {
                // The decrypted text replaces json below; an empty result counts as failure, and
                // the error message carries the original encrypted text.
                String decrypted = CryptoUtil.decrypt(json);
                AppLog.warn("CustomUpdateParser", decrypted);
                if (TextUtils.isEmpty(decrypted)) {
                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                }
                json = decrypted;
            }
            UpdateEntity updateEntity = new UpdateEntity();
            AnalyticalModel analyticalModel = new Gson().fromJson(json, AnalyticalModel.class);
            if (analyticalModel == null || analyticalModel.getResult() != 1) {
                throw new Exception("Result is RESULTS_FAILURE");
            }
            // getMessage holds loosely typed data from the first Gson pass, so it is written back
            // to JSON and parsed again to get a typed UpdateModel.
            UpdateModel model = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), UpdateModel.class);
            if (model == null) {
                throw new Exception("Json parsing fail");
            }
            // Example: installed code 5 and server code 6 give an update; a server code of 5 or
            // lower gives hasUpdate false and leaves exitOnFailure as it was.
            long currentVersion = DeviceUtils.getVersionCode(JiShengApplication.getInstance());
            long newVersion = ValidateUtils.parseLong(model.getVersionCode());

            if (newVersion > currentVersion) {
                // Update status 2 marks a forced update
                if (ValidateUtils.parseInt(model.getUpdateStatus(), 2) == 2) {
                    // Stored on the application instance before being copied into setForce, so the
                    // forced state stays readable after this call returns.
                    JiShengApplication.getInstance().exitOnFailure = true;
                } else {
                    JiShengApplication.getInstance().exitOnFailure = false;
                }
                updateEntity.setForce(JiShengApplication.getInstance().exitOnFailure);
                updateEntity.setHasUpdate(true);
                // Size and MD5 come straight from the model, so XUpdate can display the size and
                // compare the downloaded file's MD5.
                updateEntity
                        .setUpdateContent(model.getModifyContent())
                        .setVersionCode(ValidateUtils.parseLong(model.getVersionCode()))
                        .setVersionName(model.getVersionName())
                        .setDownloadUrl(model.getDownloadUrl())
                        .setSize(model.getApkSize()).setMd5(model.getApkMd5());
            } else {
                updateEntity.setHasUpdate(false);
            }
            return updateEntity;
        }
    }

    @Override
    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {
        if (!TextUtils.isEmpty(json)) {
            if (CryptoUtil.encryptionEnabled) {
                String decrypted = CryptoUtil.decrypt(json);
                AppLog.warn("CustomUpdateParser", decrypted);
                if (TextUtils.isEmpty(decrypted)) {
                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                }
                json = decrypted;
            }
            UpdateEntity updateEntity = new UpdateEntity();
            AnalyticalModel analyticalModel = new Gson().fromJson(json, AnalyticalModel.class);
            if (analyticalModel != null && analyticalModel.getResult() == 1) {
                UpdateModel model = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), UpdateModel.class);
                if (model != null) {
                    long currentVersion = DeviceUtils.getVersionCode(JiShengApplication.getInstance());
                    long newVersion = ValidateUtils.parseLong(model.getVersionCode());

                    if (newVersion > currentVersion) {
                        // Update status 2 marks a forced update
                        if (ValidateUtils.parseInt(model.getUpdateStatus(), 2) == 2) {
                            JiShengApplication.getInstance().exitOnFailure = true;
                        } else {
                            JiShengApplication.getInstance().exitOnFailure = false;
                        }
                        updateEntity.setForce(JiShengApplication.getInstance().exitOnFailure);
                        updateEntity.setHasUpdate(true);
                        updateEntity
                                .setUpdateContent(model.getModifyContent())
                                .setVersionCode(ValidateUtils.parseLong(model.getVersionCode()))
                                .setVersionName(model.getVersionName())
                                .setDownloadUrl(model.getDownloadUrl())
                                .setSize(model.getApkSize()).setMd5(model.getApkMd5());
                    } else {
                        updateEntity.setHasUpdate(false);
                    }
                    if (callback != null) {
                        callback.onParseResult(updateEntity);
                        return;
                    }
                }
            }
        }
        throw new Exception("Json is empty");
    }

    @Override
    public boolean isAsyncParser() {
        return false;
    }

    public interface ParseCallback {
        void onComplete();
    }

}
