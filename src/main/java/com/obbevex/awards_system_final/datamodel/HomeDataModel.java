/*
 * Holds the two lists of the home payload; either getter returns null when that list was never
 * set.
 */
package com.obbevex.awards_system_final.datamodel;

import java.util.List;

/**
 * 首页信息：轮播图与新闻
 */
public class HomeDataModel {
    // 轮播图
    private List<BannerModel> adlist;
    // 新闻
    private List<NewsListModel> newslist;

    public List<BannerModel> getAdlist() {
        return adlist;
    }

    public List<NewsListModel> getNewslist() {
        return newslist;
    }
}
