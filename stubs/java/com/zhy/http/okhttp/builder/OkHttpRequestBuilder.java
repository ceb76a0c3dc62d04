// Stand-in for the okhttputils library (com.zhy, not served here): what the GET and form-POST
// builders share (url, tag, headers, params).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {

    protected String url;
    protected Object tag;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    /** Tag for {@code OkHttpUtils.cancelTag}. */
    public B tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public B addHeader(String name, String value) {
        headers.add(name, value == null ? "" : value);
        return self();
    }

    /** A null value is sent as an empty string. */
    public B addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return self();
    }

    /** Replaces the params with {@code params}. */
    public B params(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                addParams(e.getKey(), e.getValue());
            }
        }
        return self();
    }

    public abstract RequestCall build();
}
