// Stand-in for the okhttputils library (com.zhy, not served here): result callback of a request.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Main thread, before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Download progress; called by callbacks that report it. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Whether the response goes on to parsing; by default only 2xx does. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** Worker thread: turns the response into the result. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Main thread. {@code call} is null when the request could not be built. */
    public abstract void onError(Call call, Exception e, int id);

    /** Main thread. */
    public abstract void onResponse(T response, int id);
}
