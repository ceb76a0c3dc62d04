/*
 * Holds an error code and a description; LandingActivity shows the description when it is
 * non-empty.
 */
package com.obbevex.awards_system_final.datamodel;

/**
 * 登录（token 接口）失败时返回的错误信息，HTTP 400。
 */
public class LandingErrorModel {

    private String error;
    private String error_description;

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
