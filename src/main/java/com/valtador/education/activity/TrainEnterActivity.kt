/*
 * Collects a remark and submits a sign-up for an exam or a training. init reads taskId, type and
 * note from the intent, sets the title from type ("2" exam, "3" training, any other value keeps
 * the layout's title), shows the note and the user's nickname, and wires the commit button. A
 * commit with an empty remark stops at a toast. Otherwise it calls trainSignUp, and the presenter
 * answers through onSuccess, which closes the screen, or onFail, which stays.
 */
package com.valtador.education.activity

import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.presenter.TrainPresenter
import com.valtador.education.view.TrainEnterView

import kotlinx.android.synthetic.main.activity_train_enter.*

/**
 * 考试，线下培训报名
 */

class TrainEnterActivity : BaseActivity<TrainPresenter>(), TrainEnterView, View.OnClickListener {
    var taskId: String? = null
    var type = ""
    var note = ""

    override fun onClick(v: View?) {
        if (v!!.id == R.id.tv_commit) {
            et_remark.text.toString().let {
                if (TextUtils.isEmpty(it)) {
                    Toast.makeText(this, "请填写备注", Toast.LENGTH_SHORT).show()
                    return
                }
                // Sends user id, task id, remark, type and nickname in that order; taskId!! throws
                // if the intent had no taskId.
                mPresenter!!.trainSignUp(UserSession.getInstance().getUserId(this), taskId!!, it, type, UserSession.getInstance().getNickname(this))
            }
        }
    }

    override fun init() {
        taskId = intent.getStringExtra("taskId")
        type = intent.getStringExtra("type")
        note = intent.getStringExtra("note")
        if (type == "2") {
            custom_toolbar.setTitle("考试报名")
        } else if (type == "3") {
            custom_toolbar.setTitle("培训报名")
        }
        tv_intro.text = note
        tv_commit.setOnClickListener(this)
        tv_name.text = "报名者姓名 ${UserSession.getInstance().getNickname(this)}"
    }

    override fun providerPresenter(): TrainPresenter? {
        return TrainPresenter(this)
    }

    override fun onSuccess() {
        Toast.makeText(this, "报名成功", Toast.LENGTH_SHORT).show()
        // Finishing returns to the caller; TrainEnrollDetailActivity reloads its details in
        // onResume.
        finish()
    }

    override fun onFail(msg: String) {
        Toast.makeText(this@TrainEnterActivity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_train_enter
    }


}
