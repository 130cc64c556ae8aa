/*
 * Shows in a web view the page whose address comes in the launching intent's "url" extra; the
 * screen has no presenter and does no other setup.
 */
package com.valtador.education.activity

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter

import kotlinx.android.synthetic.main.activity_my_question_desc.*

class MyQuestionDescActivity : BaseActivity<BasePresenter>() {
    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_my_question_desc
    }

    override fun init() {
        val url = intent.getStringExtra("url")
        webview.loadUrl(url)
    }
}
