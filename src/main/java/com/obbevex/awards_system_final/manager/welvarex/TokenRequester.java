/*
 * Builds a signed token request for a detection type, posts it to the get_token path under
 * LiveDetectionActivity.HOST, and reports the parsed token or a failure to the TokenCallback given
 * at construction. The request ID built here is returned alongside the token, so the caller can
 * pair them.
 */
package com.obbevex.awards_system_final.manager.welvarex;

import android.app.Activity;

import cn.welvarex.ocr.LFCardOcr;
import cn.welvarex.utils.http.LFBaseResult;
import cn.welvarex.utils.http.LFHttpCallback;
import cn.welvarex.utils.http.LFHttpParamUtils;
import cn.welvarex.utils.http.LFHttpUtils;

import com.obbevex.awards_system_final.activity.function.LiveDetectionActivity;
import com.obbevex.awards_system_final.datamodel.welvarex_viewmodel.LFGetTokenData;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.welvarex.utils.MD5Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责调用 LFHttpUtils 获取 Token
 */
public class TokenRequester {

    public interface TokenCallback {
        void onToken(String token, String requestId);
        void onFail(LFBaseResult result, String code, String message, String detail);
    }

    private final Activity activity;
    private final TokenCallback callback;

    public TokenRequester(Activity activity, TokenCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestToken(String detectionType) {
        // The current epoch time in milliseconds feeds the request ID and is also sent as the
        // timestamp parameter, so both use one value.
        String uniqueID = String.valueOf(new Date().getTime());
        Map<String, Object> params = new HashMap<>();

        String requestID = CommonUtils.md5(LFHttpParamUtils.getSequenceID() + uniqueID + "www.awards-system.example");

        // The hash is concatenated with itself until it has at least 64 characters; a 32-character
        // hash, for example, reaches 64 after one pass.
        while (requestID.length() < 64) {
            requestID += requestID;
        }
        if (requestID.length() > 64) {
            requestID = requestID.substring(0, 63);
        }

        params.put("request_id", requestID);
        params.put("app_key", LFCardOcr.appId);
        params.put("detection_type", detectionType);
        params.put("timestamp", uniqueID);

        // The signature is the MD5 of app ID, request ID, timestamp and app secret joined in that
        // order, using the same values put into params.
        String sign = LFCardOcr.appId + requestID + uniqueID + LFCardOcr.appSecret;
        sign = MD5Util.MD5(sign);
        params.put("sign", sign);

        // Copied into a final local so the anonymous callback can capture it.
        final String finalRequestID = requestID;
        LFHttpUtils.post(activity.getApplicationContext(), LiveDetectionActivity.HOST + "api/auth/get_token", params, new LFHttpCallback() {
            @Override
            public void onFail(LFBaseResult result, String failType, String url, String module) {
                if (callback != null) {
                    // The HTTP failure's arguments are forwarded unchanged and in order; with no
                    // callback the failure is dropped.
                    callback.onFail(result, failType, url, module);
                }
            }

            @Override
            public void onSuccess(LFBaseResult result) {
                // If parsing yields null, onFail is called instead of onToken.
                LFGetTokenData getTokenData = LFGetTokenData.parseGetTokenData(result.getData());
                if (getTokenData != null && callback != null) {
                    callback.onToken(getTokenData.getToken(), finalRequestID);
                } else if (callback != null) {
                    // This parse-failure path passes null for code and detail and the token URL as
                    // the message.
                    callback.onFail(result, null, LiveDetectionActivity.HOST + "api/auth/get_token", null);
                }
            }
        });
    }
}
