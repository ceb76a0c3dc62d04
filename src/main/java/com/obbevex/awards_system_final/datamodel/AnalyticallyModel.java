/*
 * Plain holder of a result code and an untyped payload, read through its two getters; it has no
 * setters.
 */
package com.obbevex.awards_system_final.datamodel;

/**
 * 接口成功返回结果：result 为 1，message 为返回的数据（对象或列表）。
 */
public class AnalyticallyModel {

    /**
     * 返回结果（1:成功)
     */
    private int result;
    /**
     * 返回的数据
     */
    private Object message;

    public int getResult() {
        return result;
    }

    public Object getMessage() {
        return message;
    }
}
