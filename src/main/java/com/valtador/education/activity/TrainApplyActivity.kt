/*
 * Collects a training application's name and description and submits it through TrainPresenter,
 * which reports back through the TrainApplyView callbacks. The toolbar's right button checks the
 * input, then calls applyTrain with the current user id. Success shows a toast and closes the
 * screen; failure shows the returned message and leaves the form open for another try.
 */
package com.valtador.education.activity

import android.widget.Toast
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.presenter.TrainPresenter
import com.valtador.education.view.TrainApplyView
import kotlinx.android.synthetic.main.activity_train_apply.*

class TrainApplyActivity: BaseActivity<TrainPresenter>(), TrainApplyView {

    override fun onApplySuccess() {
        Toast.makeText(this,"提交成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onApplyFailed(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun init() {
        custom_toolbar.setShowNavigationBack(false)
        custom_toolbar.setShowBackTitle(true)
        right_btn.setOnClickListener {
            var name = et_apply_name.text.toString().trim()
            var desc = et_apply_desc.text.toString().trim()
            // Both inputs are trimmed first, so whitespace-only entries count as empty and nothing
            // is sent.
            if (name == "" || desc == ""){
                Toast.makeText(this,"不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The !! throws if mPresenter is null when the button is tapped.
            mPresenter!!.applyTrain(UserSession.getInstance().getUserId(this),name,desc)
        }
    }

    override fun providerPresenter(): TrainPresenter? {
        return TrainPresenter(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_train_apply
    }
}
