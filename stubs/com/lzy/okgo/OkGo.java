// Stand-in for OkGo 3: builds POST requests that are sent through OkHttp, results delivered on the main thread.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() { return INSTANCE; }

    public OkHttpClient getOkHttpClient() { return mClient; }

    public Handler getDelivery() { return mDelivery; }

    public static <T> PostRequest<T> post(String url) { return new PostRequest<>(url); }
}
