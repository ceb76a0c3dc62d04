package com.obbevex.awards_system_final.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.update.progress.ProgressHelper;
import com.xuexiang.xupdate.c_2;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.f.g;
import com.xuexiang.xupdate.f.h;

import java.io.File;

public class UpdatePromptHandler implements g {

    private final Context context;
    private final UpdateCancelListener cancelListener;

    public UpdatePromptHandler(Context context, UpdateCancelListener cancelListener) {
        this.context = context;
        this.cancelListener = cancelListener;
    }

    @Override
    public void a(
            UpdateEntity updateEntity,
            h updater,
            PromptEntity promptEntity
    ) {
        showUpdatePrompt(updateEntity, updater);
    }

    private void showUpdatePrompt(UpdateEntity updateEntity, h updater) {
        String size = com.xuexiang.xupdate.utils.g.a(context, updateEntity)
                .replace("兆字节", "MB")
                .replace("兆", "MB");
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(String.format("是否升级到%s版本？", updateEntity.getVersionName()))
                .setMessage(size)
                .setCancelable(false)
                .setPositiveButton("升级", (dialog, which) -> {
                    DialogUIUtils.dismiss(dialog);
                    if (com.xuexiang.xupdate.utils.g.b(context)) {
                        startDownload(updateEntity, updater);
                    } else {
                        showWifiWarning(updateEntity, updater);
                    }
                });
        if (updateEntity.isIgnorable()) {
            builder.setNegativeButton("暂不升级", (dialog, which) -> {
                DialogUIUtils.dismiss(dialog);
                com.xuexiang.xupdate.utils.g.c(context, updateEntity.getVersionName());
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
        } else {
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
        }
        builder.create().show();
    }

    private void startDownload(UpdateEntity updateEntity, h updater) {
        updater.a(updateEntity, new com.xuexiang.xupdate.service.a_2() {
            @Override
            public void a(float progress, long total) {
                ProgressHelper.setProgress(Math.round(progress * 100));
            }

            @Override
            public void onStart() {
                ProgressHelper.showProgress(context, "下载进度", false);
            }

            @Override
            public boolean a(File file) {
                ProgressHelper.dismissProgress();
                return true;
            }

            @Override
            public void a(Throwable throwable) {
                ProgressHelper.dismissProgress();
                c_2.a(4000);
            }
        });
    }

    private void showWifiWarning(UpdateEntity updateEntity, h updater) {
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
