/*
 * Read-only pair of strings; Key and Value are exposed only through their getters.
 */
package com.obbevex.awards_system_final.datamodel;

/**
 * 意见反馈类型Model：Key 为类型名称，Value 为类型编号（数字字符串）
 */
public class FeedbackTypeModel {
    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }
}
