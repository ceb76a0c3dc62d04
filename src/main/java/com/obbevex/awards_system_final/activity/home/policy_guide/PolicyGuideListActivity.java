/*
 * Shows a paged, pull-to-refresh list of policy guide entries for one area code, filtered by a
 * level tab, and opens a detail screen when an entry is tapped. onCreate reads the area code, sets
 * up the header, views, tabs, refresh gestures and adapter, and onResume then asks for page 1. Tab
 * taps, pull-down, pull-up and onResume all go through loadPage, which requests one page and
 * either replaces or appends to models before handing it to the adapter. The shared state is
 * models, pageNo and policyLevel, and a reply is dropped if the level has changed since its
 * request was sent.
 */
package com.obbevex.awards_system_final.activity.home.policy_guide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.adapter.PolicyGuideListAdapter;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.policy_guide.PolicyGuideListModel;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.welvarex.sdk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 政策指南
 */
public class PolicyGuideListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * The five filter tabs. setPolicyLevel highlights tabAll for level "-1" and tabLevel0 to
     * tabLevel3 for levels "0" to "3", and shows the others unselected.
     */
    private TextView tabAll;
    private TextView tabLevel0;
    private TextView tabLevel1;
    private TextView tabLevel2;
    private TextView tabLevel3;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView emptyImage;

    /**
     * Built in initData. Its click callback looks up the tapped row by position in models, so
     * models must hold the same entries the adapter shows.
     */
    private PolicyGuideListAdapter adapter;
    /**
     * Page 1 replaces its contents and later pages are appended to it. A failed request for the
     * current level clears it. The same list is passed to adapter.setItems after each page parses
     * without error, and it is saved across recreation.
     */
    private ArrayList<PolicyGuideListModel> models = new ArrayList<>();
    /**
     * Number of the last page requested. It is reset to 1 for every fresh load, raised by pull-up,
     * and stepped back by one when a later page cannot be fetched.
     */
    private int pageNo = 1;
    /**
     * Level sent with each request, where "-1" selects all levels. It is also compared with the
     * level captured at request time to discard replies that arrive after a tab switch.
     */
    private String policyLevel;
    /**
     * Read from the intent extra "areaCodeQu", saved and restored under the same key, and passed
     * unchanged to every page request.
     */
    private String areaCode;// 区划编码

    private void getIntentData() {
        // Must run before the first loadPage in onResume, or the request goes out with a null area
        // code.
        areaCode = getIntent().getStringExtra("areaCodeQu");
    }

    private void initData() {
        // Runs after initView because setPolicyLevel restyles the tab views found there. Starting
        // at "-1" highlights the all tab before any data arrives.
        setPolicyLevel("-1");
        // Pull-down restarts at page 1. Pull-up advances pageNo first, so the page asked for is
        // one past the last one loaded, for example 2 after the first page.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadPage(pageNo, true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            loadPage(pageNo, true);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The item argument is not used. The entry is read from models by position and its ID is
        // passed as a string extra "guideInfoId" to PolicyGuideInfoActivity.
        adapter = new PolicyGuideListAdapter((position, item) -> {
            PolicyGuideListModel model = models.get(position);
            Intent intent = new Intent(PolicyGuideListActivity.this.activity, PolicyGuideInfoActivity.class);
            intent.putExtra("guideInfoId", String.valueOf(model.getID()));
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        tabAll.setOnClickListener(this);
        tabLevel0.setOnClickListener(this);
        tabLevel1.setOnClickListener(this);
        tabLevel2.setOnClickListener(this);
        tabLevel3.setOnClickListener(this);
    }

    private void initView() {
        tabAll = findViewById(R.id.tab_all);
        tabLevel0 = findViewById(R.id.tab_level_0);
        tabLevel1 = findViewById(R.id.tab_level_1);
        tabLevel2 = findViewById(R.id.tab_level_2);
        tabLevel3 = findViewById(R.id.tab_level_3);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        emptyImage = findViewById(R.id.emptyImg);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // back and the other header views come from ActivityBase. Registering this activity as the
        // listener sends back taps into onClick.
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title.setText("政策指南");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        // Finishing goes through the application object rather than calling finish directly.
        if (v.getId() == R.id.back) {//返回
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.tab_all) {
            // Each tab reloads only when its level differs from the current one, so tapping the
            // already selected tab does nothing. A switch resets to page 1 and passes isRefresh
            // false, so the loading dialog is shown instead of a gesture indicator.
            if (!"-1".equals(policyLevel)) {
                setPolicyLevel("-1");
                pageNo = 1;
                loadPage(pageNo, false);
            }
        } else if (v.getId() == R.id.tab_level_0) {
            if (!"0".equals(policyLevel)) {
                setPolicyLevel("0");
                pageNo = 1;
                loadPage(pageNo, false);
            }
        } else if (v.getId() == R.id.tab_level_1) {
            if (!"1".equals(policyLevel)) {
                setPolicyLevel("1");
                pageNo = 1;
                loadPage(pageNo, false);
            }
        } else if (v.getId() == R.id.tab_level_2) {
            if (!"2".equals(policyLevel)) {
                setPolicyLevel("2");
                pageNo = 1;
                loadPage(pageNo, false);
            }
        } else if (v.getId() == R.id.tab_level_3) {
            if (!"3".equals(policyLevel)) {
                setPolicyLevel("3");
                pageNo = 1;
                loadPage(pageNo, false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before initView looks up views, and initView
        // must run before initData uses them. No request is sent yet, because onResume, which
        // always follows onCreate, loads page 1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_policy_guide_list);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Android calls this after onStart and before onResume, so the restored level and area
        // code are in place for onResume's page-1 request. The restored list is not given to the
        // adapter here, and that request clears and refills it.
        super.onRestoreInstanceState(state);
        models = state.getParcelableArrayList("listModels");
        setPolicyLevel(state.getString("policyLevel", "-1"));
        areaCode = state.getString("areaCodeQu");
    }

    @Override
    protected void onResume() {
        // Every return to the foreground throws away pagination and reloads page 1 with the
        // loading dialog, so the list reflects the server state each time the screen is shown.
        super.onResume();
        pageNo = 1;
        loadPage(pageNo, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onRestoreInstanceState. The area code is saved as well
        // because it otherwise comes only from the launching intent.
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("listModels", models);
        outState.putString("policyLevel", policyLevel);
        outState.putString("areaCodeQu", areaCode);
    }

    private void updateEmptyView() {
        // Disabling load-more when the list is empty keeps pull-up from requesting page 2 of a
        // list that has no page 1.
        if (models.size() != 0) {
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(true);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void setPolicyLevel(String policyLevel) {
        // The level is stored before the switch. A value outside "-1" to "3" is kept but leaves
        // the tab styling as it was.
        this.policyLevel = policyLevel;
        switch (policyLevel) {
            case "-1": {
                tabAll.setTextColor(getResources().getColor(R.color.white));
                tabAll.setBackgroundResource(R.drawable.bkgd_orange);
                tabLevel0.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel0.setBackground(null);
                tabLevel1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel1.setBackground(null);
                tabLevel2.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel2.setBackground(null);
                tabLevel3.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel3.setBackground(null);
                break;
            }
            case "0": {
                tabAll.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabAll.setBackground(null);
                tabLevel0.setTextColor(getResources().getColor(R.color.white));
                tabLevel0.setBackgroundResource(R.drawable.bkgd_orange);
                tabLevel1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel1.setBackground(null);
                tabLevel2.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel2.setBackground(null);
                tabLevel3.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel3.setBackground(null);
                break;
            }
            case "1": {
                tabAll.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabAll.setBackground(null);
                tabLevel0.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel0.setBackground(null);
                tabLevel1.setTextColor(getResources().getColor(R.color.white));
                tabLevel1.setBackgroundResource(R.drawable.bkgd_orange);
                tabLevel2.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel2.setBackground(null);
                tabLevel3.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel3.setBackground(null);
                break;
            }
            case "2": {
                tabAll.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabAll.setBackground(null);
                tabLevel0.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel0.setBackground(null);
                tabLevel1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel1.setBackground(null);
                tabLevel2.setTextColor(getResources().getColor(R.color.white));
                tabLevel2.setBackgroundResource(R.drawable.bkgd_orange);
                tabLevel3.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel3.setBackground(null);
                break;
            }
            case "3": {
                tabAll.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabAll.setBackground(null);
                tabLevel0.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel0.setBackground(null);
                tabLevel1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel1.setBackground(null);
                tabLevel2.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabLevel2.setBackground(null);
                tabLevel3.setTextColor(getResources().getColor(R.color.white));
                tabLevel3.setBackgroundResource(R.drawable.bkgd_orange);
                break;
            }
        }
    }

    /**
     * page is the page to fetch. isRefresh is true when a pull gesture started the load, in which
     * case no dialog is shown and the gesture indicator is finished afterwards. When false, a
     * modal loading dialog is shown and dismissed on reply.
     */
    private void loadPage(int page, boolean isRefresh) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog loading = null;
            if (!isRefresh) {
                loading = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // An empty level falls back to "-1", which also highlights the all tab, before the
            // level is read for the request.
            if (TextUtils.isEmpty(policyLevel)) {
                setPolicyLevel("-1");
            }
            // Copied into a final local so the anonymous callback can dismiss the dialog. It stays
            // null when isRefresh is true.
            Dialog finalLoading = loading;
            // Snapshot of the level this request was sent with. If the user switches tabs before
            // the reply arrives, the reply is ignored after the dialog or gesture is settled.
            String requestLevel = policyLevel;
            ApprovalProcessHttpUtils.getPolicyGuidePageList(areaCode, policyLevel, String.valueOf(page),
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            AppLog.warn("PolicyGuideListActivity", "parseNetworkResponse");
                            if (response != null) {
                                AppLog.warn("PolicyGuideListActivity", response.code() + "");
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String bodyString = body.string();
                                    AppLog.warn("PolicyGuideListActivity", bodyString);
                                    if (CryptoUtil.encryptionEnabled) {
                                        String decrypted = CryptoUtil.decrypt(bodyString);
                                        AppLog.warn("PolicyGuideListActivity", decrypted);
                                        // An empty decryption result is turned into an exception
                                        // whose text carries the undecrypted body, instead of
                                        // letting the JSON parse fail on an empty string.
                                        if(TextUtils.isEmpty(decrypted)){
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为："+ bodyString);
                                        }
                                        bodyString = decrypted;
                                    }
                                    JSONObject jsonObject = new JSONObject(bodyString);
                                    int result = jsonObject.optInt("result");
                                    if (result == 1) {
                                        return new Gson().fromJson(bodyString, AnalyticallyModel.class);
                                    } else if (result == 0) {
                                        return new Gson().fromJson(bodyString, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (!isRefresh) {
                                DialogUIUtils.dismiss(finalLoading);
                            } else {
                                // Page 1 always comes from a pull-down or a fresh load, and later
                                // pages always come from a pull-up, so the page number tells which
                                // gesture indicator to finish.
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }

                            if (!requestLevel.equals(policyLevel)) {
                                return;
                            }
                            // The page is stepped back only if no newer request has moved pageNo.
                            // For example, if page 3 fails while pageNo is still 3, pageNo becomes
                            // 2, so the next pull-up asks for page 3 again.
                            if (page > 1 && pageNo == page) {
                                pageNo--;
                            }
                            // Any request failure for the current level empties the list, including
                            // a failed load of a later page, so the empty image is shown.
                            models.clear();
                            updateEmptyView();
                            toast("网络错误，获取失败");
                            CommonUtils.reportError(PolicyGuideListActivity.this.activity, e);
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            if (!isRefresh) {
                                DialogUIUtils.dismiss(finalLoading);
                            } else {
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }

                            AppLog.warn("PolicyGuideListActivity", "onResponse");

                            // Dropping a stale reply keeps entries of an old level from being
                            // mixed into the list of the newly selected tab.
                            if (!requestLevel.equals(policyLevel)) {
                                return;
                            }

                            // Page 1 replaces the list and any later page is appended. A
                            // message-only or null reply for page 1 therefore leaves the list
                            // empty.
                            if (page == 1) {
                                models.clear();
                            }

                            if (response instanceof AnalyticallyModel) {
                                AnalyticallyModel analyticallyModel = (AnalyticallyModel) response;
                                try {
                                    // Gson turns the generic message into a list of LinkedTreeMap.
                                    // Each map is written back to JSON and read again as a
                                    // PolicyGuideListModel. If a cast or parse fails partway, the
                                    // entries added so far stay in models, but adapter.setItems is
                                    // not called for this page.
                                    ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage();
                                    for (int i = 0; i < list.size(); i++) {
                                        LinkedTreeMap item = list.get(i);
                                        String jsonString = new Gson().toJson(item);
                                        AppLog.warn("PolicyGuideListActivity", jsonString);
                                        models.add(new Gson().fromJson(jsonString, PolicyGuideListModel.class));
                                    }
                                    adapter.setItems(models);
                                } catch (Exception e) {
                                    CommonUtils.reportError(PolicyGuideListActivity.this.activity, new Gson().toJson(analyticallyModel.getMessage()));
                                    CommonUtils.reportError(PolicyGuideListActivity.this.activity, e);
                                    toast("网络错误，获取失败");
                                }
                            } else if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                // For a result of 0 the message is expected to be a string, which
                                // is shown to the user as is.
                                String stringMessage = (String) analyticalModel.getMessage();
                                toast(stringMessage);
                            } else {
                                // Reached when parseNetworkResponse returned null, that is, a
                                // missing body or a result other than 0 or 1.
                                toast("网络错误，获取失败");
                            }

                            // Runs on every non-stale reply, so the empty image and the load-more
                            // setting follow the final size of models.
                            updateEmptyView();
                        }
                    });
        } else {
            // With no network the current list is kept, a later page asked for is stepped back,
            // and the empty view and any running gesture are settled.
            if (page > 1 && pageNo == page) {
                pageNo--;
            }
            updateEmptyView();
            // Only gesture-started loads have an indicator to stop. A tab or onResume load shows
            // no dialog in this branch, so nothing needs dismissing.
            if (isRefresh) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            toast("网络异常，请检查网络连接！");
        }
    }
}
