/*
 * Read-only holder for one banner entry; the getters return the capitalised fields unchanged, and
 * IsShow is 0 when never set.
 */
package com.obbevex.awards_system_final.datamodel;

/**
 * 首页轮播图
 */
public class BannerModel {
    // 图片地址
    private String ImgUrl;
    // 跳转链接或新闻id
    private String Link;
    // 是否显示，0为不显示
    private int IsShow;

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getLink() {
        return Link;
    }

    public int getIsShow() {
        return IsShow;
    }
}
