/*
 * Shows the exam registration screen from its layout alone, with no presenter and nothing set up
 * in init.
 */
package com.valtador.education.activity

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter

/**
 * 描述：考试报名页面
 */
class ExamRegisteActivity : BaseActivity<BasePresenter>() {
    override fun setLayoutId(): Int {
        return R.layout.activity_exam_registe
    }

    override fun init() {

    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }
}
