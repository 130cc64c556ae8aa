/*
 * Displays one training application's title, time, content and status, all read from the extras of
 * the Intent that started it, without a presenter.
 */
package com.valtador.education.activity

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.presenter.TrainPresenter
import kotlinx.android.synthetic.main.activity_train_apply_desc.*

class TrainApplyDescActivity: BaseActivity<TrainPresenter>(){

    override fun init() {
        var title = intent.getStringExtra("title")
        var time = intent.getStringExtra("time")
        var content = intent.getStringExtra("content")
        // A missing status extra defaults to 0.
        var status = intent.getIntExtra("status",0)
        tv_title.text = title
        tv_time.text = time
        tv_content.text = content
        // status: 0 submitted, 1 passed, 2 rejected
        when(status){
            0 -> iv_cover.setImageResource(R.mipmap.ic_train_status_commited)
            1 -> iv_cover.setImageResource(R.mipmap.ic_train_status_passed)
            2 -> iv_cover.setImageResource(R.mipmap.ic_train_status_rejected)
        }
    }

    override fun providerPresenter(): TrainPresenter? {
        return null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_train_apply_desc
    }
}
