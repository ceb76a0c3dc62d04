// Stand-in for the okhttputils library (com.zhy, not served here): one built request; execute()
// enqueues it on OkHttpUtils' okhttp3 client.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {

    private final Supplier<Request> requestFactory;

    public RequestCall(Supplier<Request> requestFactory) {
        this.requestFactory = requestFactory;
    }

    /**
     * Sends the request asynchronously. {@code onBefore} runs first on the main thread;
     * {@code parseNetworkResponse} runs on the okhttp worker thread; {@code onResponse} or
     * {@code onError} then runs on the main thread. A failed call, a response that
     * {@code validateReponse} rejects (the message ends with the status code) or a parse that
     * throws goes to {@code onError}.
     */
    public void execute(Callback<?> callback) {
        if (callback != null) {
            run(callback);
            return;
        }
        run(new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
            }
        });
    }

    private <T> void run(Callback<T> callback) {
        final int id = 0;
        Executor delivery = OkHttpUtils.getInstance().getDelivery();
        Request request;
        try {
            request = requestFactory.get();
        } catch (RuntimeException e) {
            // For example an invalid URL.
            delivery.execute(() -> callback.onError(null, e, id));
            return;
        }
        delivery.execute(() -> callback.onBefore(request, id));
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                delivery.execute(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        throw new IOException("Canceled");
                    }
                    if (!callback.validateReponse(response, id)) {
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    T result = callback.parseNetworkResponse(response, id);
                    delivery.execute(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    delivery.execute(() -> callback.onError(call, e, id));
                } finally {
                    ResponseBody body = response.body();
                    if (body != null) {
                        body.close();
                    }
                }
            }
        });
    }
}
