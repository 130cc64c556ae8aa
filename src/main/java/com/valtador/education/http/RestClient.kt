/*
 * Builds one ApiService on first access of apiService, over an OkHttpClient with two interceptors
 * and 30-second timeouts, then returns that cached instance to every later caller.
 */
package com.valtador.education.http

import com.valtador.education.QizhiApplication
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RestClient {
    private val TAG = "RestClient"
    private var sAPIService: ApiService? = null
    private var sFileService: ApiService? = null
    /**
     * Renames the JVM getter so it does not clash with the explicit getApiService() below, which
     * Java callers use instead.
     */
    @get:JvmName("apiServiceProp")
    val apiService: ApiService
        get() {
            if (sAPIService == null) {
                val interceptor = CustomLoggingInterceptor().apply {
                    level = CustomLoggingInterceptor.Level.BODY
                }
                // Interceptors added with addInterceptor run in the order added, so
                // NetworkInterceptor sees each request before the body-level logging interceptor
                // does.
                val client = OkHttpClient.Builder()
                        .addInterceptor(NetworkInterceptor(QizhiApplication.getInstance()))
                        .addInterceptor(interceptor)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build()
                val retrofit = createRetrofit(APIConfig.API_BASE_URL, client)
                sAPIService = retrofit.create(ApiService::class.java)
            }
            return sAPIService!!
        }

    fun getApiService() = apiService

    private fun createRetrofit(baseUrl: String, client: OkHttpClient): Retrofit {
        // Retrofit asks converter factories in registration order, so the scalars converter gets
        // first pick for String and primitive bodies, and QizhiConverterFactory is asked only for
        // the types it declines.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(QizhiConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
    }
}
