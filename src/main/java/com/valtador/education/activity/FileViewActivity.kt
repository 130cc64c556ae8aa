/*
 * Shows a document in an AdvancedWebView by appending the "fileUrl" intent extra to a viewer base
 * URL and loading the result. The base URL comes from the system property office.viewer.url, with
 * a built-in address as fallback. Page start, finish and error callbacks drive the progress
 * indicator. The class is open, so subclasses inherit this flow.
 */
package com.valtador.education.activity

import android.graphics.Bitmap

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.statusbar.StatusBarHelper

import im.delight.android.webview.AdvancedWebView

/**
 * 文件在线浏览界面
 */
open class FileViewActivity : BaseActivity<BasePresenter>(), AdvancedWebView.Listener {

    private var mWebView: AdvancedWebView? = null

    /**
     * Read once per instance, when the activity object is constructed.
     */
    private var BASE_URL: String
    init {
        BASE_URL = System.getProperty("office.viewer.url", "https://view.officeapps.live.com/op/view.aspx?src=")
    }


    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        mWebView = findViewById<AdvancedWebView>(R.id.webView_file)
        // The listener is registered before loadUrl so the first page start already shows
        // progress.
        mWebView!!.setListener(this, this)
        initSettings()

        val fileUrl = intent.getStringExtra("fileUrl")
        // The file address is appended to the base URL unchanged.
        val url = BASE_URL + fileUrl
        mWebView!!.loadUrl(url);
    }

    private fun initSettings(){


        mWebView!!.settings.setSupportZoom(true)

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_file_view
    }

    /**
     * No presenter is needed, since this screen makes no server calls of its own.
     */
    override fun providerPresenter(): BasePresenter? {
        return null;
    }

    /**
     * Relies on init having set mWebView; it is destroyed before the base class tears down.
     */
    override fun onDestroy() {
        mWebView!!.onDestroy()
        super.onDestroy()
    }

    override fun onPageFinished(url: String?) {
        hideProgress()
    }

    /**
     * Errors also hide the progress indicator, so it never stays up after a failed load.
     */
    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        hideProgress()
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        showProgress()
    }

    /**
     * Download requests and external page requests are ignored.
     */
    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {
    }

    override fun onExternalPageRequest(url: String?) {
    }
}
