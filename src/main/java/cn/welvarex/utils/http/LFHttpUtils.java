/*
 * Sends a POST request and reports the outcome through LFHttpCallback. It checks connectivity
 * first, then hands the URL and params to LFHttpRequestUtils.postSyn. The response text is parsed
 * into an LFBaseResult and routed to onSuccess or onFail by its code. Results from the network
 * layer are posted to the main thread through one shared Handler, so callers can update the UI
 * directly.
 */
package cn.welvarex.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.welvarex.utils.LFLog;
import cn.welvarex.utils.NetworkUtil;
import cn.welvarex.utils.net.LFHttpRequestUtils;
import cn.welvarex.utils.net.LFNetworkCallback;

import java.util.Map;

/**
 * 网络请求通用类
 */
public class LFHttpUtils {
    /**
     * Bound to the main looper, so each Runnable posted here runs on the UI thread whatever thread
     * the network callback arrives on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void post(final Context context, final String url, final Map<String, Object> params, final LFHttpCallback callback) {
        LFLog.d("http:url=" + url);
        // When the network check fails, onFail is called at once on the caller's thread with code
        // 1 and a fixed message, and no request is sent.
        if (!NetworkUtil.networkIsOK(context)) {
            callback.onFail(null, "1",
                    "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5", "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }

        LFHttpRequestUtils.postSyn(url, params, new LFNetworkCallback() {
            @Override
            public void completed(String response) {
                LFLog.d("http:response=" + response);
                // A null here means the body was null or not JSON. That case becomes onFail with a
                // null result, code 1 and a fixed message.
                final LFBaseResult baseResult = LFBaseResult.parseBaseResult(response);
                if (baseResult != null) {
                    if (baseResult.isSuccess()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(baseResult);
                            }
                        });
                    } else {
                        // A parsed reply whose code is not 0000 passes the server's code, msg and
                        // user_msg to onFail, together with the parsed result.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(baseResult, baseResult.getCode(), baseResult.getMsg(), baseResult.getUserMsg());
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(null, "1",
                                    "\u670d\u52a1\u5668\u6570\u636e\u8fd4\u56de\u5f02\u5e38", "\u670d\u52a1\u5668\u6570\u636e\u8fd4\u56de\u5f02\u5e38");
                        }
                    });
                }
            }

            @Override
            public void failed(final String httpStatusCode, final String err) {
                super.failed(httpStatusCode, err);
                LFLog.d("http:httpStatusCode=" + httpStatusCode + ",error=" + err);
                // Transport failures pass the HTTP status code as the error code, and the error
                // text as both the message and the user message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail(null, httpStatusCode, err, err);
                        }
                    }
                });
            }
        });
    }
}
