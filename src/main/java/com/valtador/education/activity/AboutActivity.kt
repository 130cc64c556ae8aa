package com.valtador.education.activity

import android.webkit.WebView
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter

class AboutActivity: BaseActivity<BasePresenter>(){
    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun init() {
        findViewById<WebView>(R.id.web_view).loadUrl("http://203.0.113.10:8082/interface_app/phoneMobile/aboutUs")
    }
}
