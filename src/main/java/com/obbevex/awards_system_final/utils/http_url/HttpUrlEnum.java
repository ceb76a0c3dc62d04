package com.obbevex.awards_system_final.utils.http_url;

/**
 * 服务器地址。每个地区一套接口，地址前缀取自系统属性 backend.url（默认本机），
 * 地区编码 selectAddress 决定选用哪一套。
 */
public enum HttpUrlEnum {
    /** 三门峡：按市级编码选择 */
    SAM_MEN_XIA("411200", "smx"),
    /** 洛龙区：按区级编码选择 */
    LUO_LONG("410311", "ll");

    private final String selectAddress;
    private final String path;

    HttpUrlEnum(String selectAddress, String path) {
        this.selectAddress = selectAddress;
        this.path = path;
    }

    private static String host() {
        return System.getProperty("backend.url", "http://127.0.0.1:8080");
    }

    public String getSelectAddress() {
        return selectAddress;
    }

    /** 用户端根地址，token 接口拼在其后 */
    public String getUserSideBase() {
        return host() + "/" + path;
    }

    /** 用户端接口地址，接口路径直接拼在其后 */
    public String getUserSideBaseUrl() {
        return getUserSideBase() + "/api/";
    }

    /** 图片、文件等相对路径的网站根地址 */
    public String getWebBase() {
        return host() + "/" + path + "/";
    }

    /** 新闻详情页地址，新闻 ID 拼在其后 */
    public String getNewsUri() {
        return getWebBase() + "News/Detail?id=";
    }

    /** 帮助详情页地址，依次填入内容 ID 和帮助类型 */
    public String getHelpUri() {
        return getWebBase() + "Help/Detail?id=%s&type=%s";
    }
}
