/*
 * Shows one message's title, time and content. init sends the user id and the "messageId" extra to
 * NewsPresenter.myNewsView with a progress indicator showing. The success or failure callback
 * hides the indicator, then fills the three TextViews or shows the error as a toast.
 */
package com.valtador.education.activity

import android.widget.TextView
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.MessageListModel
import com.valtador.education.presenter.NewsPresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.view.IView

/**
 * 作用：消息详情. The caller passes "messageId"; the message is loaded once through myNewsView.
 */
class MessageDescActivity : BaseActivity<NewsPresenter>(), IView {

    override fun <T> onGetDataSuccess(dataInfo: T) {
        hideProgress()
        // A null result returns after the progress is hidden, leaving the views blank.
        val data = dataInfo as MessageListModel? ?: return
        findViewById<TextView>(R.id.tv_title).text = data.title
        findViewById<TextView>(R.id.tv_time).text = data.createtime
        findViewById<TextView>(R.id.tv_content).text = data.content
    }

    override fun onGetDataFail(msg: String) {
        hideProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        val map = HashMap<String, Any>()
        map["userId"] = UserSession.getInstance().getUserId(this)
        // Without the extra, the request carries an empty messageId rather than failing here.
        map["messageId"] = intent.getStringExtra("messageId") ?: ""
        showProgress()
        // This throws if no presenter was set.
        mPresenter!!.myNewsView(map)
    }

    override fun providerPresenter(): NewsPresenter? {
        return NewsPresenter(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_message_desc
    }
}
