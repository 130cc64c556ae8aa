/*
 * Shows a web page in a WebView, taking the url and toolbar title from intent extras. It exposes
 * itself to page scripts under the name "android", which lets a page close the screen. Exam state
 * is not kept separately: each time it is needed, initParams parses the WebView's current url for
 * an exam flag and a record id. When that url marks an exam in progress, Back asks for
 * confirmation, then reports an abnormal exit through ExamPresenter and closes. Pausing reports
 * the same exit only when the antiCheating extra was 1. A presenter success triggers a dialog
 * whose only button closes the screen.
 */
package com.valtador.education.activity

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.base.UserSession
import com.valtador.education.presenter.ExamPresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.utils.CommonUtil
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.activity_web.*
import java.util.Timer

class H5Activity : BaseActivity<BasePresenter>(), IView {
    /**
     * Used as the log tag in initParams.
     */
    var TAG = "H5Activity"

    private var title: String? = null
    private var url: String? = null
    private var isexaming: String? = null
    private var recordId: String? = null
    var timer: Timer? = null
    /**
     * Overwritten in init from the intent extra, with -1 when the extra is absent; only the value
     * 1 makes sendExit report.
     */
    private var antiCheating: Int? = 0//是否开启防作弊

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun setLayoutId(): Int = R.layout.activity_web


    override fun onGetDataFail(msg: String) {

    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        Log.i("cyc", "H5Activity -- url == " + url)
        //开启防作弊
        antiCheating = intent.getIntExtra("antiCheating", -1)

        // With no title extra, the toolbar keeps its layout default.
        if (!TextUtils.isEmpty(title)) {
            custom_toolbar.setTitle(title)
        }

        initSettings()

        // The default WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        web_view.setWebViewClient(WebViewClient())
        web_view.setWebChromeClient(object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                //拦截网页的 alert 弹窗，并确认它，网页的脚本才能继续
                result.confirm()
                // Returning true tells the WebView the alert is handled, so no native dialog
                // appears.
                return true
            }
        })
        //开启 WebView 远程调试
        if (Build.VERSION.SDK_INT >= 19
                && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Page scripts can reach only the methods marked @JavascriptInterface, which here means
        // closePage.
        web_view.addJavascriptInterface(this, "android")
        web_view.loadUrl(this.url)
    }

    /**
     * 从当前页面地址解析是否在考试以及考试记录id
     */
    private fun initParams(): String? {
        Log.w(TAG, "url-->" + web_view.getUrl())
        // The current page url is read on every call, so the result follows in-page navigation. If
        // parsing throws, the previous recordId is returned, and isexaming may keep its old value.
        try {
            isexaming = CommonUtil.getIsExaming(web_view.getUrl())
            return CommonUtil.getUrlId(web_view.getUrl())
        } catch (e: Exception) {
            e.printStackTrace()
            Log.w("log", "recordId获取失败")
        }

        return recordId
    }

    override fun onPause() {
        super.onPause()
        // Re-evaluated on every pause; a report needs both a non-empty record id and an exam flag
        // of exactly "1".
        recordId = initParams()
        if (!TextUtils.isEmpty(recordId) && TextUtils.equals(isexaming, "1")) {
            sendExit()
        }
    }

    override fun onResume() {
        super.onResume()
        stopTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()

    }

    /**
     * The null check makes repeated calls from onResume and onDestroy harmless.
     */
    private fun stopTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    // 强迫退出
    fun forceExit() {
        // Sends type "2" with the current recordId and, unlike sendExit, does not check
        // antiCheating; this activity is passed as the presenter's view.
        val presenter = ExamPresenter(this)
        val map = HashMap<String, String?>()
        map["userId"] = UserSession.getInstance().getUserId(this)
        map["recordId"] = recordId
        map["type"] = "2"
        presenter.abnormalExit(map)
    }

    //开启防作弊时上报异常退出
    fun sendExit() {
        // When the extra was absent (-1) or 0, nothing is sent.
        if (antiCheating == 1) {
            val presenter = ExamPresenter(this)
            val map = HashMap<String, String?>()
            map["userId"] = UserSession.getInstance().getUserId(this)
            map["recordId"] = recordId
            map["type"] = "2"
            presenter.abnormalExit(map)
        }
    }


    private fun initSettings() {
        val settings = web_view.settings
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.LOAD_NORMAL
        }

        // Pages are always fetched from the network, bypassing the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(true)
        // The app cache lives in an app-private directory and is capped at 1024 * 1024 * 8 =
        // 8,388,608 bytes.
        val appCacheDir = this.applicationContext.getDir("cache", Context.MODE_PRIVATE).path
        settings.setAppCachePath(appCacheDir)
        settings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        settings.allowFileAccess = true
        settings.useWideViewPort = true

        // JavaScript is required both for the page's own scripts and for the android bridge.
        settings.javaScriptEnabled = true

        settings.blockNetworkImage = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.LOAD_NORMAL
        }
    }

    /**
     * dataInfo is ignored; any success reported to this view shows the auto-submit dialog.
     */
    override fun <T> onGetDataSuccess(dataInfo: T) {
        showTipDialog()
    }


    override fun onBackPressed() {
        // Uses the same check as onPause; outside an exam, Back behaves normally.
        recordId = initParams()
        if (!TextUtils.isEmpty(recordId) && TextUtils.equals(isexaming, "1")) {
            showBackDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 确认退出对话框
     */
    private fun showBackDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("退出考试，系统将自动交卷，确定要退出吗？")
        builder.setPositiveButton("确认") { dialog, which ->
            forceExit()
            finish()
        }
        // Cancel only dismisses the dialog and stays on the page.
        builder.setNegativeButton("取消") { dialog, which -> }
        builder.show()
    }


    private fun showTipDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("系统已自动交卷")
        builder.setPositiveButton("退出考试") { dialog, which -> finish() }
        // Not cancelable, so the screen can be left only through the button, which finishes the
        // activity.
        builder.setCancelable(false)
        builder.show()
    }


    /**
     * Called from page script as android.closePage().
     */
    @JavascriptInterface
    fun closePage() {
        finish()
    }

}
