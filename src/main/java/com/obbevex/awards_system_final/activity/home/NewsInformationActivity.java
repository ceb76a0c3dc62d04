/*
 * Shows a pull-to-refresh, paged list of news items, and opens NewsDetailsActivity with a news URL
 * when an item is tapped. onCreate sets up the header, finds the views, then initData reads token
 * and userId, wires the adapter and the refresh and load-more listeners, and loads page 0 behind a
 * loading dialog. The first load, refresh and load-more all call
 * ApiRequestHelper.sendRequestWithParams with the same token, userId and tag; they differ in the
 * page sent and the listener passed. The first load uses an inline listener, and refresh and
 * load-more use NewsRefreshCallback and NewsLoadMoreCallback, which share this activity's
 * newsList, adapter, pageNo and showEmptyOrList.
 */
package com.obbevex.awards_system_final.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.NewsInfoAdapter;
import com.obbevex.awards_system_final.activity.function.details.NewsDetailsActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.NewsListModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;

public class NewsInformationActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Page index sent to the server as a decimal string, with 0 as the first page. Refresh and the
     * first load reset it to 0. Load-more increments it before sending, and takes it back when
     * that page fails, so the next load-more asks for the same page again.
     */
    int pageNo = 0;
    /**
     * Read once in initData and reused by the first load, every refresh and every load-more
     * request. Both default to an empty string when nothing is stored.
     */
    private String token;
    private String userId;
    /**
     * This is the one list the adapter gets at construction and again through setNewsList. The
     * first load and refresh clear and refill it in place, and load-more appends to it, so the
     * adapter and both callbacks always refer to this same object.
     */
    final ArrayList<NewsListModel> newsList = new ArrayList<>();
    private ImageView emptyView;
    private RecyclerView recyclerView;
    /**
     * Package-visible, like newsList and pageNo, so the two callbacks in this package can hand it
     * the changed list.
     */
    NewsInfoAdapter adapter;
    private SmartRefreshLayout refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427382);
        initHeader();
        // initView must come before initData, which calls methods on recyclerView and
        // refreshLayout. In the other order those fields would still be null.
        initView();
        initData();
    }

    private void initData() {
        token = SharedPrefs.getString(ResourceUtils.getString(2131755056), "");
        userId = SharedPrefs.getString(ResourceUtils.getString(2131755040), "");
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter's position indexes newsList directly, so the adapter must show items in
        // newsList order. The extra passed on is the news URI from the application's baseUrlEnum
        // with the item's ID appended.
        adapter = new NewsInfoAdapter(activity, newsList, (position, item) -> {
            AppLog.warn("NewsInformationActivity", "NewsInfoAdapter");
            Intent intent = new Intent(activity, NewsDetailsActivity.class);
            // 传参
            intent.putExtra("news", JiShengApplication.getInstance().baseUrlEnum.getNewsUri() + newsList.get(position).getID());
            activity.startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        // Refresh starts again from page 0, and NewsRefreshCallback replaces the list. With no
        // network the list stays as it is, and layout.finishRefresh() is still called, as the callback does on
        // every path.
        refreshLayout.setOnRefreshListener(layout -> {
            pageNo = 0;
            if (CommonUtils.isNetworkAvailable(activity)) {
                ApiRequestHelper
                        .sendRequestWithParams(token, userId, pageNo + "", "NewsInformationActivity", new NewsRefreshCallback(this, layout));
            } else {
                showEmptyOrList();
                layout.finishRefresh();
                toast("网络异常，请检查网络连接！");
            }
        });
        // pageNo is incremented before the request, and NewsLoadMoreCallback appends the results.
        // A page that is not loaded takes pageNo back. With no network, layout.finishLoadMore() is
        // called, as the callback does on every path.
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageNo++;
            if (CommonUtils.isNetworkAvailable(activity)) {
                ApiRequestHelper
                        .sendRequestWithParams(token, userId, pageNo + "", "NewsInformationActivity", new NewsLoadMoreCallback(this, layout));
            } else {
                pageNo--;
                showEmptyOrList();
                layout.finishLoadMore();
                toast("网络异常，请检查网络连接！");
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // The first load asks for page 0, so the first load-more after it sends 1.
        pageNo = 0;
        loadNews(pageNo + "");
    }

    private void initView() {
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view_news_info);
        refreshLayout = findViewById(R.id.refresh_layout_news_info);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("新闻资讯");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.back: // 返回按钮；
                JiShengApplication.getInstance().finishActivity(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Call this after changing newsList. An empty list shows emptyView, hides the list and
     * switches load-more off, because there is no page to follow. A non-empty list does the
     * reverse. It does not notify the adapter; callers do that with setNewsList.
     */
    final void showEmptyOrList() {
        if (newsList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * First load, behind a loading dialog that each listener method dismisses before anything
     * else. The parameter shadows the field, and initData passes "0". A parse exception reports
     * the raw message and then falls into onError(null), which shows the empty view and an error
     * toast.
     */
    private void loadNews(String pageNo) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true)
                    .show();
            ApiRequestHelper.sendRequestWithParams(token, userId, pageNo, "NewsInformationActivity",
                    new ApiRequestHelper.ResponseListener() {
                        @Override
                        public void onError(Exception e) {
                            DialogUIUtils.dismiss(dialog);
                            showEmptyOrList();
                            NewsInformationActivity.this.toast("网络错误，获取失败");
                            CommonUtils
                                    .reportError(activity, e);
                        }

                        @Override
                        public void onResponseConfirm(AnalyticallyModel analyticallyModel) {
                            DialogUIUtils.dismiss(dialog);
                            if (analyticallyModel != null) {
                                try {
                                    newsList.clear();
                                    // Gson gives untyped nested objects as LinkedTreeMap, so each
                                    // entry is written back to JSON and parsed as NewsListModel.
                                    // For example, a message of three maps yields three items, in
                                    // server order.
                                    for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage()) {
                                        String s = new Gson().toJson(map);
                                        AppLog.warn("NewsInformationActivity", s);
                                        NewsListModel newsListModel = new Gson()
                                                .fromJson(s, NewsListModel.class);
                                        newsList.add(newsListModel);

                                    }
                                    showEmptyOrList();
                                    adapter.setNewsList(newsList);
                                } catch (Exception e) {
                                    CommonUtils
                                            .reportError(activity,
                                                    new Gson().toJson(analyticallyModel.getMessage()));
                                    onError(null);
                                }
                            }
                        }

                        @Override
                        public void onResponseFailure(AnalyticalModel analyticalModel) {
                            DialogUIUtils.dismiss(dialog);
                            // Only the server's message is shown, and the list and empty view are
                            // left as they were. The cast expects that message to be a String.
                            if (analyticalModel != null) {
                                NewsInformationActivity.this.toast((String) analyticalModel.getMessage());
                            }
                        }
                    });
        } else {
            // No request is sent. On the first load the list is still empty, so the empty view
            // appears.
            showEmptyOrList();
            toast("网络异常，请检查网络连接！");
        }
    }
}
