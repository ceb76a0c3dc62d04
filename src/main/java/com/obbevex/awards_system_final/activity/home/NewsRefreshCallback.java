/*
 * Replaces NewsInformationActivity's list with page 0 when the user pulls down to refresh. The
 * activity resets pageNo to 0 and creates one instance per refresh, passing itself and the layout.
 * This listener stops the header animation, rebuilds newsList in place, pushes it to the adapter
 * and reports the outcome with toasts.
 */
package com.obbevex.awards_system_final.activity.home;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.NewsListModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

/**
 * Listener for pull-to-refresh. It replaces newsActivity.newsList with the returned page.
 * refreshLayout.finishRefresh() is called first on every path, before any parsing or toast.
 */
class NewsRefreshCallback implements ApiRequestHelper.ResponseListener {
    final NewsInformationActivity newsActivity;
    final RefreshLayout refreshLayout;

    NewsRefreshCallback(NewsInformationActivity newsActivity, RefreshLayout refreshLayout) {
        this.newsActivity = newsActivity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onError(Exception e) {
        refreshLayout.finishRefresh();
        // The list is left as it was, so the user keeps the old items after a failed refresh, and
        // the empty view follows their count.
        newsActivity.showEmptyOrList();
        newsActivity.toast("网络错误，刷新失败");
        CommonUtils
                .reportError(newsActivity.activity, e);
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel analyticallyModel) {
        refreshLayout.finishRefresh();
        if (analyticallyModel != null) {
            try {
                // Clearing in place keeps the same list object that the adapter and the activity
                // hold. Because pageNo was set to 0 before sending, the next load-more asks for
                // page 1.
                newsActivity.newsList.clear();
                for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage()) {
                    String s = new Gson().toJson(map);
                    AppLog.warn("NewsInformationActivity", s);
                    NewsListModel newsListModel = new Gson().fromJson(s, NewsListModel.class);
                    newsActivity.newsList.add(newsListModel);

                }
                newsActivity.showEmptyOrList();
                newsActivity.adapter.setNewsList(newsActivity.newsList);
                newsActivity.toast("刷新成功");
            } catch (Exception e) {
                CommonUtils
                        .reportError(newsActivity.activity,
                                new Gson().toJson(analyticallyModel.getMessage()));
                // After clear(), only the items parsed before the exception remain. onError(null)
                // then shows the empty view if there are none, plus a refresh-failed toast.
                onError(null);
            }
        }
    }

    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        refreshLayout.finishRefresh();
        newsActivity.showEmptyOrList();
        if (analyticalModel != null) {
            newsActivity.toast((String) analyticalModel.getMessage());
        } else {
            newsActivity.toast("网络错误，刷新失败");
        }
    }
}
