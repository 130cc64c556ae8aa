/*
 * Downloads a file by URL through Retrofit and hands the raw ResponseBody to the caller's
 * callback.
 */
package com.valtador.education.model;

import android.text.TextUtils;
import com.valtador.education.http.APIConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class LoadFileModel {
    public static void loadPdfFile(String url, Callback<ResponseBody> mCallback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIConfig.INSTANCE.getAPI_BASE_URL())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        LoadFileApi mHttpApi = retrofit.create(LoadFileApi.class);
        if (!TextUtils.isEmpty(url)) {
            mHttpApi.loadPdfFile(url).enqueue(mCallback);
        }
    }

    public interface LoadFileApi {
        @GET
        Call<ResponseBody> loadPdfFile(@Url String fileUrl);
    }
}
