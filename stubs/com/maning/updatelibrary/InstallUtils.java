// Stand-in for MNUpdateAPK InstallUtils: downloads the APK from its URL through OkHttp and opens the package installer on the file.
package com.maning.updatelibrary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InstallUtils {
    public interface DownloadCallBack {
        void onStart();
        void onComplete(String path);
        void onLoading(long total, long current);
        void onFail(Exception e);
        void cancle();
    }

    public interface InstallCallBack {
        void onSuccess();
        void onFail(Exception e);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private String mApkUrl;
    private DownloadCallBack mCallBack;

    private InstallUtils(Context context) { mContext = context.getApplicationContext(); }

    public static InstallUtils with(Context context) { return new InstallUtils(context); }

    public InstallUtils setApkUrl(String url) { mApkUrl = url; return this; }

    public InstallUtils setCallBack(DownloadCallBack callBack) { mCallBack = callBack; return this; }

    public void startDownload() {
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        final File file = new File(dir, "update.apk");
        if (mCallBack != null) mCallBack.onStart();
        Request request;
        try {
            request = new Request.Builder().url(mApkUrl).build();
        } catch (Exception e) {
            fail(e);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) { fail(e); }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response; InputStream in = r.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    long total = r.body().contentLength(), current = 0;
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        current += n;
                        final long done = current;
                        MAIN.post(() -> { if (mCallBack != null) mCallBack.onLoading(total, done); });
                    }
                    MAIN.post(() -> { if (mCallBack != null) mCallBack.onComplete(file.getAbsolutePath()); });
                } catch (Exception e) {
                    fail(e);
                }
            }
        });
    }

    private void fail(Exception e) { MAIN.post(() -> { if (mCallBack != null) mCallBack.onFail(e); }); }

    public static void installAPK(Context context, String path, InstallCallBack callBack) {
        try {
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                for (ProviderInfo p : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                    if (p.name.endsWith("FileProvider")) uri = FileProvider.getUriForFile(context, p.authority, file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            if (callBack != null) callBack.onSuccess();
        } catch (Exception e) {
            if (callBack != null) callBack.onFail(e);
        }
    }
}
