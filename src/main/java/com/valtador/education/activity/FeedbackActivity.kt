/*
 * Lets the user send feedback. Tapping the commit button collects the phone and content fields,
 * adds the session's user id and account, and passes them all to SystemPresenter.feedback. The
 * presenter reports back through onGetDataSuccess, which shows a success toast and closes the
 * screen. On failure, onGetDataFail shows the returned message and leaves the form filled in.
 */
package com.valtador.education.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.presenter.SystemPresenter
import com.valtador.education.view.IView

class FeedbackActivity : BaseActivity<SystemPresenter>(), IView {

    override fun init() {
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The fields are read at tap time, so the text present when commit is pressed is
                // what gets sent.
                val phone = findViewById<EditText>(R.id.et_phone).text.toString()
                val content = findViewById<EditText>(R.id.et_content).text.toString()
                var params: HashMap<String, Any> = HashMap()
                params["userId"] = UserSession.getInstance().getUserId(this@FeedbackActivity)
                params["content"] = content
                params["account"] = UserSession.getInstance().getAccount(this@FeedbackActivity)
                params["mobile"] = phone
                // Every submission from this screen carries the fixed type "2".
                params["type"] = "2"
                mPresenter!!.feedback(params)
            }
        })
    }

    override fun providerPresenter(): SystemPresenter? {
        return SystemPresenter(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onGetDataFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
