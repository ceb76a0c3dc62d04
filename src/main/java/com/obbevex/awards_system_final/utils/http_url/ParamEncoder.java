package com.obbevex.awards_system_final.utils.http_url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把一次请求的参数合并为一个 JSON 对象并加密，作为 code 参数提交。
 */
public class ParamEncoder {

    private final JSONObject params = new JSONObject();

    public void add(String key, Object value) {
        try {
            params.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            // key 不为空时不会发生
        }
    }

    /**
     * 加密后的参数，失败时为空字符串
     */
    public String encode() {
        return CryptoUtil.encrypt(params.toString());
    }
}
