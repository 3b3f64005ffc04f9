// Stand-in for the okhttputils library: the string answer callback of an HTTP request.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Receives the answer of a request as text, or the failure.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
