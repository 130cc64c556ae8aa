/*
 * Shows one news article. init reads the article id from the launching intent and asks
 * NewsPresenter for its details along with the current user id. The presenter answers through
 * onGetDescSuccess or onGetDescFail. On success the title, source, time and read count fill text
 * views, and the body is rendered as HTML in the web view.
 */
package com.valtador.education.activity

import android.widget.TextView
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.NewsDescModel
import com.valtador.education.presenter.NewsPresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.view.NewsDescView

import im.delight.android.webview.AdvancedWebView

/**
 * 作用：新闻详情
 */
class NewsDescActivity : BaseActivity<NewsPresenter>(), NewsDescView {

    private var informationId: String = ""

    override fun onGetDescSuccess(data: NewsDescModel) {
        findViewById<TextView>(R.id.tv_title).text = data.title
        findViewById<TextView>(R.id.tv_source).text = "来源：${data.author}"
        findViewById<TextView>(R.id.tv_time).text = data.putTime
        findViewById<TextView>(R.id.tv_view_count).text = "阅读：${data.clickNum}人"
        // The body is an HTML string, not a URL; with a null base URL, relative links and images
        // inside it have no page to resolve against.
        findViewById<AdvancedWebView>(R.id.web_view).loadDataWithBaseURL(
                null,
                data.content,
                "text/html",
                "utf-8",
                null
        )
    }

    override fun onGetDescFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        // The launcher must supply "informationId"; a missing extra is null and fails the
        // assignment to this non-null field.
        informationId = intent.getStringExtra("informationId")
        mPresenter!!.getNewsDesc(informationId, UserSession.getInstance().getUserId(this))
    }

    override fun providerPresenter(): NewsPresenter? {
        return NewsPresenter(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_news_desc
    }
}
