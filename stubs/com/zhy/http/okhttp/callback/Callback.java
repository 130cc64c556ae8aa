// Stand-in for okhttputils 2.6 callback.Callback: parses the response off the main thread, reports progress, result and error on it.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public void inProgress(float progress, long total, int id) {}

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
