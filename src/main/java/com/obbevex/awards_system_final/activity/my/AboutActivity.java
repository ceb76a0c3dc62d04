/*
 * Shows the installed version name and, each time the screen resumes, asks the server for the
 * newest version and shows its version name and change log. When the server's version code is
 * higher than the installed one, the update flow starts without a tap. The header's update button
 * starts the same flow by hand. checkVersion sends the request through ApprovalProcessHttpUtils,
 * parseNetworkResponse turns the raw body into an AnalyticalModel, and onResponse fills the
 * screen. startUpdate clears the update fields kept on JiShengApplication, then hands checking,
 * parsing and prompting to an XUpdate builder.
 */
package com.obbevex.awards_system_final.activity.my;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.DeviceUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UpdateModel;
import com.obbevex.awards_system_final.update.UpdatePromptHandler;
import com.obbevex.awards_system_final.update.CustomUpdateParser;
import com.obbevex.awards_system_final.update.progress.DialogHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 关于界面
 */
public class AboutActivity extends ActivityBase implements View.OnClickListener {
    // 当前版本
    private TextView versionText;
    // 版本更新标题
    private TextView updateTitleText;
    // 版本更新内容
    private TextView updateContentText;

    /**
     * 初始化数据
     */
    private void initData() {
        // The version name fills the "V%s" pattern, so a version name of 1.2.0 shows as
        // 当前版本V1.2.0.
        versionText.setText(String.format("当前版本V%s", DeviceUtils.getVersionName(activity)));
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // These lookups run against the layout set in onCreate, so they must come after
        // setContentView. initData and checkVersion write to these views.
        versionText = findViewById(R.id.versionText);
        updateTitleText = findViewById(R.id.updateTitleText);
        updateContentText = findViewById(R.id.updateContentText);
    }

    /**
     * back, title, rightSetting, empty and update come from ActivityBase through super.initHeader.
     * Only back and update get this activity as click listener, and onClick tells them apart by
     * view id.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("关于");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        update.setOnClickListener(this);
    }

    /**
     * 单击事件
     *
     * @param v 按钮
     */
    @Override
    public void onClick(View v) {
        // 快速双击判断
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            // A click the guard reports as a repeat on the same view id is dropped, so a double
            // tap does not start two update flows.
            return;
        }

        if (v.getId() == R.id.back) {  // 返回
            JiShengApplication.getInstance().finishActivity(this);
        } else if (v.getId() == R.id.update) {  // 版本更新
            startUpdate();
        }
    }

    /**
     * 页面创建
     *
     * @param savedInstanceState 保存实例状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: layout, then header, then view lookups, then data, because initData
        // writes to versionText found in initView.
        super.onCreate(savedInstanceState);
        // 设置视图
        setContentView(R.layout.activity_about);
        // 初始化标题
        initHeader();
        // 初始化界面
        initView();
        // 初始化数据
        initData();
    }

    @Override
    protected void onResume() {
        // This runs on every resume, both after onCreate and on each return from another screen,
        // so the version check repeats each time.
        super.onResume();
        // 检查版本
        checkVersion();
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        // The log section stays hidden until a successful response fills it. On error, without
        // network, or with a result other than 1, it stays hidden.
        updateTitleText.setVisibility(View.INVISIBLE);
        updateContentText.setVisibility(View.INVISIBLE);

        // 初始化dialog
        Dialog dialog = DialogUIUtils.showLoading(AboutActivity.this, "查询中...", true, false, false, true).show();
        // Without network the loading dialog is closed at once and only a toast is shown.
        if (CommonUtils.isNetworkAvailable(activity)) {  // 检查网络
            ApprovalProcessHttpUtils.getNewVersion(new Callback() {
                // A failed request closes the dialog and reports the exception, without any
                // message to the user.
                @Override
                public void onError(Call call, Exception e, int id) {
                    // 关闭dialog
                    DialogUIUtils.dismiss(dialog);
                    // 记录错误
                    CommonUtils.reportError(activity, e);
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn("AboutActivity", "onResponse");
                    // 关闭dialog
                    DialogUIUtils.dismiss(dialog);
                    UpdateModel updateModel;
                    if (response instanceof AnalyticalModel) {  // 解析结果
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            // The message field is loosely typed, so it is written back to JSON
                            // with Gson and read again as UpdateModel to get typed fields.
                            try {  // 取出数据
                                // 取出更新信息
                                String json = new Gson().toJson(analyticalModel.getMessage());
                                updateModel = new Gson().fromJson(json, UpdateModel.class);

                                // 服务器上最新版本的版本号和更新日志
                                updateTitleText.setText(String.format("V%s版本更新日志：", updateModel.getVersionName()));
                                updateContentText.setText(updateModel.getModifyContent());
                                // The version code arrives as text and is read with
                                // ValidateUtils.parseInt. Example: server "12" against installed
                                // 11 calls startUpdate at once, while an equal or lower code
                                // leaves only the log on screen.
                                updateTitleText.setVisibility(View.VISIBLE);
                                updateContentText.setVisibility(View.VISIBLE);

                                // 比较版本号
                                if (ValidateUtils.parseInt(updateModel.getVersionCode()) > DeviceUtils.getVersionCode(JiShengApplication.getInstance())) {
                                    // 直接更新
                                    startUpdate();
                                }
                            } catch (Exception e) {
                                // A failure in conversion or display is reported together with the
                                // message as JSON, so the report holds the payload that could not
                                // be read.
                                CommonUtils.reportError(activity, "Exception:" + e.getMessage() + "\nJson:" + new Gson().toJson(analyticalModel.getMessage()));
                            }
                        }
                    }
                }

                // This runs before onResponse, which receives its return value. It returns null
                // when the response or body is absent, and onResponse ignores null because it is
                // not an AnalyticalModel.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("AboutActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("AboutActivity", "" + response.code());
                        ResponseBody body = response.body();
                        // 返回结果
                        if (body != null) {
                            // body.string() reads the whole body once; everything after works on
                            // this copy.
                            String json = body.string();
                            AppLog.warn("AboutActivity", json);
                            // 判断是否启用了加密
                            if (CryptoUtil.encryptionEnabled) {  // 解密，解密后的字符串
                                String decrypted = CryptoUtil.decrypt(json);
                                AppLog.warn("AboutActivity", decrypted);
                                // 判断解密后的字符串是否为空
                                if (TextUtils.isEmpty(decrypted)) {
                                    // 抛出异常
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            // 解析json
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        } else {
            DialogUIUtils.dismiss(dialog);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 开始更新
     */
    private void startUpdate() {
        // 重置
        JiShengApplication.getInstance().silentUpdate = false;
        // Update state lives on the application object and can be left over from an earlier run.
        // It is reset here so this run is prompted (silentUpdate false), starts at zero attempts
        // and uses this activity.
        JiShengApplication.getInstance().currentActivity = activity;
        JiShengApplication.getInstance().updateAttempts = 0;
        JiShengApplication.getInstance().updateCallback = null;
        JiShengApplication.getInstance().updateConfig = null;

        UpdateManager updateBuilder = XUpdate.newBuild(activity);  // 传入Context
        // The check URL is the user-side base URL of the selected environment plus
        // Version/GetNewVersion.
        updateBuilder.updateUrl(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + "Version/GetNewVersion");
        // The DefaultUpdateChecker subclass only adds a progress dialog around the check; the
        // super calls keep the library's own behaviour.
        updateBuilder.updateChecker(new DefaultUpdateChecker() {
            @Override
            public void onBeforeCheck() {
                super.onBeforeCheck();
                // 显示进度条
                DialogHelper.show(activity, "查询中...");
            }

            @Override
            public void onAfterCheck() {
                super.onAfterCheck();
                // 关闭进度条
                DialogHelper.dismiss(activity);
            }
        });
        // CustomUpdateParser turns the check response into the library's update data, and
        // UpdatePromptHandler shows the prompt for this activity.
        updateBuilder.updateParser(new CustomUpdateParser());
        // 设置自定义更新提示框
        updateBuilder.updatePrompter(new UpdatePromptHandler(activity, JiShengApplication.getInstance().updateConfig));
        // This starts the check; from here on XUpdate drives the flow through the checker, parser
        // and prompter set above.
        updateBuilder.update();
    }
}
