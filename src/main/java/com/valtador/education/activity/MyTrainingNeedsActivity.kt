/*
 * Shows the training-needs layout only; init does nothing and no presenter is created, so the
 * screen has no data loading or behaviour of its own.
 */
package com.valtador.education.activity

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter

/**
 * 作用：我的培训需求
 */
class MyTrainingNeedsActivity : BaseActivity<BasePresenter>() {
    override fun init() {
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_my_training_needs
    }
}
