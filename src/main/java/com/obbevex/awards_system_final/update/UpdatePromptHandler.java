/*
 * Shows XUpdate's update prompt as a plain AlertDialog and drives the download it starts. Neither
 * dialog can be dismissed with the back button, so the user must pick a button. The choices are
 * upgrade, or a second button that depends on the entity: ignore this version, exit the app when
 * the update is forced, or cancel. Choosing upgrade without Wi-Fi first shows a warning dialog
 * with the same forced or unforced choice. Download progress is shown through ProgressHelper, and
 * cancellations go to the optional UpdateCancelListener.
 */
package com.obbevex.awards_system_final.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.update.progress.ProgressHelper;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

import java.io.File;

public class UpdatePromptHandler implements IUpdatePrompter {

    private final Context context;
    /**
     * May be null; each call site checks it before calling onCancel.
     */
    private final UpdateCancelListener cancelListener;

    public UpdatePromptHandler(Context context, UpdateCancelListener cancelListener) {
        this.context = context;
        this.cancelListener = cancelListener;
    }

    @Override
    public void showPrompt(
            UpdateEntity updateEntity,
            IUpdateProxy updater,
            PromptEntity promptEntity
    ) {
        // promptEntity is not used; the dialog's look comes entirely from showUpdatePrompt.
        showUpdatePrompt(updateEntity, updater);
    }

    private void showUpdatePrompt(UpdateEntity updateEntity, IUpdateProxy updater) {
        // The longer unit word is replaced before its one-character prefix; in the other order the
        // first replacement would leave the remaining characters trailing after MB.
        String size = com.xuexiang.xupdate.utils.UpdateUtils.getDisplayUpdateInfo(context, updateEntity)
                .replace("兆字节", "MB")
                .replace("兆", "MB");
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(String.format("是否升级到%s版本？", updateEntity.getVersionName()))
                .setMessage(size)
                .setCancelable(false)
                .setPositiveButton("升级", (dialog, which) -> {
                    DialogUIUtils.dismiss(dialog);
                    if (com.xuexiang.xupdate.utils.UpdateUtils.checkWifi(context)) {
                        startDownload(updateEntity, updater);
                    } else {
                        showWifiWarning(updateEntity, updater);
                    }
                });
        // Ignorable is checked before forced, so an entity that is both gets the skip button,
        // which saves the version name as ignored before notifying the listener.
        if (updateEntity.isIgnorable()) {
            builder.setNegativeButton("暂不升级", (dialog, which) -> {
                DialogUIUtils.dismiss(dialog);
                com.xuexiang.xupdate.utils.UpdateUtils.saveIgnoreVersion(context, updateEntity.getVersionName());
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
        } else {
            if (updateEntity.isForce()) {
                builder.setNegativeButton("退出", (dialog, which) -> {
                    DialogUIUtils.dismiss(dialog);
                    // A forced update gives no way to keep using the old version: declining closes
                    // every activity.
                    JiShengApplication.getInstance().finishAllActivities();
                });
            } else {
                builder.setNegativeButton("取消", (dialog, which) -> {
                    DialogUIUtils.dismiss(dialog);
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                });
            }
        }
        builder.create().show();
    }

    private void startDownload(UpdateEntity updateEntity, IUpdateProxy updater) {
        updater.startDownload(updateEntity, new com.xuexiang.xupdate.service.OnFileDownloadListener() {
            @Override
            public void onProgress(float progress, long total) {
                // The downloaded fraction is scaled to a percentage, so 0.42 becomes 42;
                // ProgressHelper closes the dialog itself once the value reaches its maximum.
                ProgressHelper.setProgress(Math.round(progress * 100));
            }

            @Override
            public void onStart() {
                ProgressHelper.showProgress(context, "下载进度", false);
            }

            @Override
            public boolean onCompleted(File file) {
                ProgressHelper.dismissProgress();
                // Returning true lets XUpdate go on to install the downloaded file.
                return true;
            }

            @Override
            public void onError(Throwable throwable) {
                ProgressHelper.dismissProgress();
                // Reported through XUpdate's error handler, not the cancel listener, so onCancel
                // is not called when a download fails.
                _XUpdate.onUpdateError(UpdateError.DOWNLOAD_FAILED);
            }
        });
    }

    private void showWifiWarning(UpdateEntity updateEntity, IUpdateProxy updater) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("检测到当前未连接WIFI，是否继续下载升级？")
                .setCancelable(false)
                .setPositiveButton("升级", (dialog, which) -> {
                    DialogUIUtils.dismiss(dialog);
                    startDownload(updateEntity, updater);
                });
        if (updateEntity.isForce()) {
            builder.setNegativeButton("退出", (dialog, which) -> {
                DialogUIUtils.dismiss(dialog);
                JiShengApplication.getInstance().finishAllActivities();
            });
        } else {
            builder.setNegativeButton("取消", (dialog, which) -> {
                DialogUIUtils.dismiss(dialog);
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
        }
        builder.create().show();
    }

    public interface UpdateCancelListener {
        void onCancel();
    }
}
