/*
 * An OkHttp interceptor that writes each call to logcat under the tag "OkHttp", by level. BASIC
 * logs the request line and the response line with its elapsed time. HEADERS adds both header
 * sets. BODY also adds the request body and the response body.
 */
package com.valtador.education.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs requests and responses: the line at BASIC, plus headers at HEADERS, plus bodies at BODY.
 */
class CustomLoggingInterceptor : Interceptor {
    enum class Level { NONE, BASIC, HEADERS, BODY }

    var level = Level.NONE

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // At NONE the request passes straight through, with no logging or timing.
        if (level == Level.NONE) return chain.proceed(request)
        Log.d(TAG, "--> ${request.method()} ${request.url()}")
        // The >= test uses enum order, so BODY includes headers too.
        if (level >= Level.HEADERS) Log.d(TAG, request.headers().toString())
        val body = request.body()
        // Multipart bodies are skipped. Other bodies are copied into a buffer for logging, and the
        // request still sends the body itself.
        if (level == Level.BODY && body != null && body.contentType()?.type() != "multipart") {
            val buffer = Buffer()
            body.writeTo(buffer)
            Log.d(TAG, buffer.readUtf8())
        }
        val start = System.currentTimeMillis()
        // The time covers the rest of the chain, including the network.
        val response = chain.proceed(request)
        Log.d(TAG, "<-- ${response.code()} ${response.request().url()} (${System.currentTimeMillis() - start}ms)")
        if (level >= Level.HEADERS) Log.d(TAG, response.headers().toString())
        // peekBody reads a copy, so the caller can still consume the response body.
        if (level == Level.BODY) Log.d(TAG, response.peekBody(Long.MAX_VALUE).string())
        return response
    }

    companion object {
        private const val TAG = "OkHttp"
    }
}
