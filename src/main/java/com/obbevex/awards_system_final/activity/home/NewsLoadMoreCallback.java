/*
 * Appends one more page of news to NewsInformationActivity's list when the user pulls up for more.
 * The activity creates one instance per load-more request, passing itself and the layout, and has
 * already incremented pageNo before sending. This listener ends the footer animation, adds the
 * parsed items, and updates the empty view and adapter through the activity's shared members.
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
 * Listener for load-more. It appends the returned page to newsActivity.newsList without clearing
 * it. refreshLayout.finishLoadMore() is called first on every path. A failed page takes pageNo
 * back, so the next load-more asks for it again.
 */
class NewsLoadMoreCallback implements ApiRequestHelper.ResponseListener {
    final NewsInformationActivity newsActivity;
    final RefreshLayout refreshLayout;

    NewsLoadMoreCallback(NewsInformationActivity newsActivity, RefreshLayout refreshLayout) {
        this.newsActivity = newsActivity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onError(Exception e) {
        refreshLayout.finishLoadMore();
        // For example, if the request for page 2 fails, pageNo goes back to 1 and the next pull
        // sends 2 again.
        newsActivity.pageNo--;
        newsActivity.showEmptyOrList();
        newsActivity.toast("网络错误，获取失败");
        CommonUtils
                .reportError(newsActivity.activity, e);
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel analyticallyModel) {
        refreshLayout.finishLoadMore();
        if (analyticallyModel != null) {
            try {
                // There is no clear before this loop, so new items go after those already shown:
                // 10 items plus a page of 10 gives 20. An empty page adds nothing, and pageNo
                // stays at the page just asked for.
                for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage()) {
                    String s = new Gson().toJson(map);
                    AppLog.warn("NewsInformationActivity", s);
                    NewsListModel newsListModel = new Gson().fromJson(s, NewsListModel.class);
                    newsActivity.newsList.add(newsListModel);
                }
                newsActivity.showEmptyOrList();
                newsActivity.adapter.setNewsList(newsActivity.newsList);
            } catch (Exception e) {
                CommonUtils
                        .reportError(newsActivity.activity,
                                new Gson().toJson(analyticallyModel.getMessage()));
                // A parse failure takes the same path as a network error, so pageNo is taken back
                // and an error toast is shown.
                onError(null);
            }
        }
    }

    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        refreshLayout.finishLoadMore();
        newsActivity.pageNo--;
        if (analyticalModel != null) {
            newsActivity.toast((String) analyticalModel.getMessage());
        }
    }
}
