package com.valtador.education.activity

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter

/**
 * Shows the activity_test_detail layout with no presenter and an empty init, so only what the
 * layout defines appears.
 */
class MyTestDetailsActivity : BaseActivity<BasePresenter>() {
    override fun setLayoutId(): Int {
        return R.layout.activity_test_detail
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun init() {

    }

}
