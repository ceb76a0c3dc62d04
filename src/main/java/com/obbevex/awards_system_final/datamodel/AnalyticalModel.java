package com.obbevex.awards_system_final.datamodel;

/**
 * 接口通用返回结果：失败时 result 为 0，message 为错误信息；
 * 部分接口成功时也以此返回（result 为 1）。
 */
public class AnalyticalModel {

    /**
     * 返回结果（1:成功 0:失败)
     */
    private int result;
    /**
     * 返回的结果信息：文字，或成功时的数据
     */
    private Object message;

    public int getResult() {
        return result;
    }

    public Object getMessage() {
        return message;
    }

    // fastjson fills fields only through setters
    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
