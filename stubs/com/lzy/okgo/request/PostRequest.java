// Stand-in for OkGo 3 request.PostRequest: a POST whose body is the upJson text, or else the params as a form.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private String json;

    public PostRequest(String url) { super(url); }

    public PostRequest<T> upJson(String json) { this.json = json; return this; }

    @Override
    protected RequestBody generateRequestBody() {
        if (json != null) return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        return form.build();
    }
}
