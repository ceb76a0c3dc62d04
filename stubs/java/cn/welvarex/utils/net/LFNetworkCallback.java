// Stand-in for the welvarex ID-card SDK's network callback (cn.welvarex, not served here): the
// answer body of a request, or its HTTP status (as text) and error text.
package cn.welvarex.utils.net;

public abstract class LFNetworkCallback {

    public abstract void completed(String response);

    public void failed(String httpStatusCode, String err) {
    }
}
