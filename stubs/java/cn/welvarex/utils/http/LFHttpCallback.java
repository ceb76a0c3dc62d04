// Stand-in for the welvarex ID-card SDK's request callback (cn.welvarex, not served here), used by
// the project's own cn.welvarex.utils.http.LFHttpUtils: a successful parsed result, or a failure
// with the parsed result (null when there is none), a code, a message and a user message.
package cn.welvarex.utils.http;

public interface LFHttpCallback {

    void onSuccess(LFBaseResult result);

    void onFail(LFBaseResult result, String code, String msg, String userMsg);
}
