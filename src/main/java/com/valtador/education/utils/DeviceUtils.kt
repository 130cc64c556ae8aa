/*
 * Checks network state, wraps HTML for a WebView, and reads the app's own version from
 * PackageManager.
 */
package com.valtador.education.utils

import android.content.Context
import android.net.ConnectivityManager

object DeviceUtils {
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null here, which counts as not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Wraps an HTML fragment from the server into a page whose images fit the WebView's width. */
    fun getNewContent(htmlText: String?): String =
            "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                    "<style>img{max-width:100%;height:auto;}</style></head><body>" + (htmlText ?: "") + "</body></html>"

    fun getVersionCode(context: Context): Int =
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getVersionName(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
