/*
 * Holds the envelope fields of a JSON server reply. parseBaseResult copies request_id, code, msg,
 * user_msg and data into a new instance, and isSuccess reports success only when the code text is
 * exactly 0000.
 */
package cn.welvarex.utils.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据请求返回结果基类
 */
public class LFBaseResult {
    private String requestID;
    private String code;
    private String msg;
    private String userMsg;
    private String data;

    /**
     * Returns null for null input and also for text that is not a JSON object, so callers must
     * check for null. Fields are read with optString, so a missing key does not throw. data keeps
     * any nested payload as raw text for later parsing.
     */
    static LFBaseResult parseBaseResult(String str) {
        if (str == null) {
            return null;
        }
        JSONObject resultData;
        try {
            resultData = new JSONObject(str);
            LFBaseResult result = new LFBaseResult();
            result.setRequestID(resultData.optString("request_id"));
            result.setCode(resultData.optString("code"));
            result.setMsg(resultData.optString("msg"));
            result.setUserMsg(resultData.optString("user_msg"));
            result.setData(resultData.optString("data"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getUserMsg() {
        return userMsg;
    }

    /**
     * The constant is compared first, so a null code gives false instead of throwing.
     */
    public boolean isSuccess() {
        return "0000".equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setUserMsg(String userMsg) {
        this.userMsg = userMsg;
    }
}
