/*
 * An OkHttp interceptor that adds client headers to each request: the user and office ids, read
 * from `UserSession` on every call, plus fixed `User-Agent` and `phoneType` values.
 */
package com.valtador.education.http;

import android.content.Context;

import com.valtador.education.base.UserSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {

    Context mContext;

    public NetworkInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The ids are read per request, so a change of user reaches the next call. Both ids must
        // be non-null, because OkHttp's `addHeader` rejects null values.
        String userId = UserSession.Companion.getInstance().getUserId(mContext);
        String officeId = UserSession.Companion.getInstance().getOfficeId(mContext);
        //phoneType 手机类型 2：安卓
        Request build = chain.request().newBuilder().addHeader("User-Agent", "android").addHeader("userId", userId).addHeader("officeId", officeId).addHeader("phoneType", "2").build();
        return chain.proceed(build);
    }
}
