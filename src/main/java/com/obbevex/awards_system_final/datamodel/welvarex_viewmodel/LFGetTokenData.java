package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Token接口返回的data部分
 */
public class LFGetTokenData {

    private String token;

    /**
     * Parses the raw "data" text of a token answer. Null or text that is not a JSON object gives
     * null.
     */
    public static LFGetTokenData parseGetTokenData(String data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            LFGetTokenData getTokenData = new LFGetTokenData();
            getTokenData.token = jsonObject.optString("token");
            return getTokenData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getToken() {
        return token;
    }
}
