// Stand-in for OkGo 3 request.base.Request: url, tag, headers and params of a request; execute sends it through OkHttp and reports to the Callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    public Request(String url) { this.url = url; }

    public R tag(Object tag) { this.tag = tag; return (R) this; }

    public R headers(String key, String value) { headers.put(key, value); return (R) this; }

    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> map, boolean... isReplace) {
        for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        return (R) this;
    }

    protected abstract RequestBody generateRequestBody();

    public void execute(final Callback<T> callback) {
        // onStart runs on the calling thread here; the library posts it to the main thread.
        callback.onStart(this);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag).post(generateRequestBody());
        for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) { deliver(callback, Response.<T>error(e)); }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Any non-2xx code is an error here, while the library reports only 404 and
                    // 5xx codes as errors and converts the rest.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                    deliver(callback, Response.success(callback.convertResponse(response)));
                } catch (Throwable t) {
                    deliver(callback, Response.<T>error(t));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.getException() == null) callback.onSuccess(response); else callback.onError(response);
            callback.onFinish();
        });
    }
}
