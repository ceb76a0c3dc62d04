// Stand-in for the welvarex ID-card SDK's HTTP helper (cn.welvarex, not served here): posts the
// parameters as a form to the given address with okhttp3, off the calling thread, and hands the
// answer body (any 2xx) or the failure to the callback on okhttp's worker thread. A failure without
// an HTTP answer reports status "-1".
package cn.welvarex.utils.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LFHttpRequestUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void postSyn(String url, Map<String, Object> params, final LFNetworkCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            callback.failed("-1", e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failed("-1", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        callback.completed(text);
                    } else {
                        callback.failed(String.valueOf(response.code()), text);
                    }
                }
            }
        });
    }
}
