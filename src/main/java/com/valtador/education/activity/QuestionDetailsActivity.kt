/*
 * Screen that only inflates activity_question_details, with no presenter and no setup in init.
 */
package com.valtador.education.activity

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter

/**
 * 问题详情页
 */
class QuestionDetailsActivity : BaseActivity<BasePresenter>() {
    override fun setLayoutId(): Int {
        return R.layout.activity_question_details
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun init() {

    }
}
