// Stand-in for the welvarex liveness UI SDK's network callback (com.welvarex.ui, not served here):
// the answer body of a request, or its HTTP status and error text.
package com.welvarex.ui.listener;

public interface LFNetworkCallback {

    void completed(String result);

    void failed(int httpStatusCode, String error);
}
