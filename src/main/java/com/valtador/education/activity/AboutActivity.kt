/*
 * Shows the about page by loading APIConfig.API_BASE_URL plus "aboutUs" into a WebView. No
 * presenter is needed, so providerPresenter returns null.
 */
package com.valtador.education.activity

import android.webkit.WebView
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.http.APIConfig

class AboutActivity: BaseActivity<BasePresenter>(){
    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun init() {
        findViewById<WebView>(R.id.web_view).loadUrl(APIConfig.API_BASE_URL + "aboutUs")
    }
}
