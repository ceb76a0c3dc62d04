/*
 * Fetches the help-center tutorial list and shows it in a RecyclerView through TutorialAdapter.
 * onCreate wires up the adapter over tutorialModels before onResume starts the first load, so the
 * adapter exists by the time a response arrives. The request, decryption, result-code parsing and
 * 401 refresh-and-retry follow the same path as the problem list. A successful response refills
 * tutorialModels and passes it to the adapter, and tapping a row opens HelpDetailsActivity for
 * that tutorial.
 */
package com.obbevex.awards_system_final.activity.my.help_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.TutorialAdapter;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.help_center.HelpTutorialModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HelpTutorialListActivity extends ActivityBase implements View.OnClickListener {
    private RecyclerView           recyclerView;
    private ImageView              loadingImage;
    private TutorialAdapter adapter;
    /**
     * Shared between the adapter and the click handler: a row position from the adapter indexes
     * straight into this list.
     */
    private final List<HelpTutorialModel> tutorialModels = new ArrayList<>();

    /**
     * Runs once from onCreate. It must run before loadTutorials, because onResponse calls
     * adapter.setTutorials.
     */
    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TutorialAdapter(activity, tutorialModels,(View v, int position)->{
            if (FastClickGuard.isFastDoubleClick(v.getId())) return;
            // The tapped position is looked up in the current contents of tutorialModels.
            HelpTutorialModel helpTutorialModel=tutorialModels.get(position);
            Intent intent=new Intent(activity,HelpDetailsActivity.class);
            // helpType "0" marks a tutorial; the common-problem list sends "1".
            intent.putExtra("helpType","0");
            intent.putExtra("contextId",helpTutorialModel.getID()+"");
            intent.putExtra("videoType",helpTutorialModel.getVideoType()+"");
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rvHelpTutorialList);
        loadingImage = findViewById(R.id.ivLoading);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("使用教程");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (FastClickGuard.isFastDoubleClick(view.getId())) return;
        if (view.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_tutorial_list);
        initHeader();
        initView();
        // initData comes after initView because it needs recyclerView.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume.
        loadTutorials();
    }

    private void loadTutorials() {
        // The list stays hidden behind the loading image until a successful response is parsed.
        recyclerView.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        if (CommonUtils.isNetworkAvailable(activity)) {
            // Every branch of the callback dismisses this dialog, and a retry opens a new one.
            final Dialog loadingDialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();

            // parseNetworkResponse turns the body into the object that onResponse receives.
            // Transport and parse failures go to onError.
            ApprovalProcessHttpUtils.getUseTutorial(new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // 401: refresh the user info with the refresh token, then retry
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        CommonUtils.reportError(activity, e);
                        // Refreshes the login with the stored refresh token instead of failing
                        // right away.
                        ApiRequestHelper.fetchUserInfo("HelpTutorialListActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                            @Override
                            public void onSuccess(String responseData) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                                // The refreshed user-info JSON is saved and then reloaded into
                                // UserInfo.
                                SharedPrefs.putString(ResourceUtils.getString(R.string.config_userinfo), responseData);
                                UserInfo.getInstance().initUserInfo();

                                if (UserInfo.getInstance().isLogin()) {
                                    // Retries the whole load with the refreshed login.
                                    loadTutorials();
                                }
                                else {
                                    // Calls the listener's own onError(Exception), which shows the
                                    // account error dialog.
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + responseData));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                                // The account error dialog is shown on the UI thread, over the top
                                // activity when one is known.
                                runOnUiThread(()->{
                                    Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                                    ApiRequestHelper.showAccountErrorDialog(topActivity==null?activity:topActivity);
                                });
                            }
                        });
                    }
                    else {
                        com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object modelObj, int id) {
                    AppLog.warn("HelpTutorialListActivity", "onResponse");
                    // Closed before the model type is checked, so every response path dismisses
                    // it.
                    com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);

                    if (modelObj instanceof AnalyticallyModel) {
                        AnalyticallyModel analyticallyModel = (AnalyticallyModel) modelObj;
                        // Cleared first so that repeated loads replace the rows instead of adding
                        // to them.
                        tutorialModels.clear();
                        try {
                            @SuppressWarnings("unchecked")
                            ArrayList<LinkedTreeMap<Object, Object>> noticeTreeMapArrayList =
                                    (ArrayList<LinkedTreeMap<Object, Object>>) analyticallyModel.getMessage();
                            // Each untyped map from Gson is written back to JSON and parsed as a
                            // HelpTutorialModel. A message that is not a list of maps throws into
                            // the catch.
                            for (LinkedTreeMap<Object, Object> noticeTreeMap : noticeTreeMapArrayList) {
                                String tmpJson = new Gson().toJson(noticeTreeMap);
                                AppLog.warn("HelpTutorialListActivity", tmpJson);
                                tutorialModels.add(new Gson().fromJson(tmpJson, HelpTutorialModel.class));
                            }
                            // The adapter gets the refilled list. An empty list still shows the
                            // RecyclerView, with no rows.
                            adapter.setTutorials(tutorialModels);

                            recyclerView.setVisibility(View.VISIBLE);
                            loadingImage.setVisibility(View.GONE);
                        }
                        catch (Exception e) {
                            CommonUtils.reportError(activity, "获取帮助教程信息时JSON解析失败，JSON为：" + new Gson().toJson(modelObj) + "\n捕获到的异常为：" + e.getMessage());
                            toast("网络错误，获取失败");
                        }
                    }
                    else if (modelObj instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) modelObj;
                        toast((String) analyticalModel.getMessage());
                    }
                    else {
                        CommonUtils.reportError(activity, "获取帮助教程信息时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(modelObj));
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("HelpTutorialListActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("HelpTutorialListActivity", "" + response.code());
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String json = responseBody.string();
                            AppLog.warn("HelpTutorialListActivity", json);

                            String pureJson;
                            if (CryptoUtil.encryptionEnabled) {
                                pureJson = CryptoUtil.decrypt(json);
                                AppLog.warn("HelpTutorialListActivity", pureJson);
                                if (TextUtils.isEmpty(pureJson)) {
                                    // An empty decryption result becomes an exception, which goes
                                    // to onError.
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                            }
                            else {
                                pureJson = json;
                            }
                            // optInt returns 0 when "result" is missing, so such a body is parsed
                            // as an AnalyticalModel.
                            int code=new JSONObject(ValidateUtils.normalizeJson(pureJson)).optInt("result");
                            if (code == 1) {
                                return new Gson().fromJson(pureJson, AnalyticallyModel.class);
                            }
                            if (code == 0) {
                                return new Gson().fromJson(pureJson, AnalyticalModel.class);
                            }
                        }
                    }
                    // null reaches onResponse, which reports it as an unexpected type.
                    return null;
                }
            });
        }
        else toast("网络异常，请检查网络连接！");
    }
}
