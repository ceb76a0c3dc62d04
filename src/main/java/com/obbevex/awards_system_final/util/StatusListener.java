package com.obbevex.awards_system_final.util;

/**
 * 此接口声明一个方法，该方法可用于通过代码和消息报告状态。
 */
public interface StatusListener {

    /**
     * @param statusCode 状态代码。
     * @param msg 附加到代码的消息。
     */
    void onStatus(int statusCode, String msg);
}
