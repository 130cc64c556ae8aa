// Stand-in for okhttputils 2.6: OkHttpUtils.get().url(u).build().execute(callback) runs a GET through OkHttp, parsed by the callback off the main thread, results on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    public static final Handler DELIVERY = new Handler(Looper.getMainLooper());

    public static GetBuilder get() { return new GetBuilder(); }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) { this.url = url; return this; }

        public GetBuilder build() { return this; }

        public <T> void execute(final Callback<T> callback) {
            // The id is always 0 here. The library passes the id set with id() on the builder,
            // which also defaults to 0.
            final int id = 0;
            Request request;
            try {
                request = new Request.Builder().url(url).build();
            } catch (Exception e) {
                DELIVERY.post(() -> callback.onError(null, e, id));
                return;
            }
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) { DELIVERY.post(() -> callback.onError(call, e, id)); }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        T result = callback.parseNetworkResponse(response, id);
                        DELIVERY.post(() -> callback.onResponse(result, id));
                    } catch (Exception e) {
                        DELIVERY.post(() -> callback.onError(call, e, id));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
