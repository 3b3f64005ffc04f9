// Stand-in for the maker's SDK: the shared HTTP call of its request classes.
package com.zsxf.framework.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POSTs a request bean as JSON to the server's /api/&lt;name&gt; (system property "zsxf.server")
 * and answers the callback on the main thread.
 */
public class HttpPost {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(String name, Object body, StringCallback callback) {
        String url = System.getProperty("zsxf.server", "http://localhost") + "/api/" + name;
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(new Gson().toJson(body), JSON)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody.string();
                    MAIN.post(() -> callback.onResponse(text, 0));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
