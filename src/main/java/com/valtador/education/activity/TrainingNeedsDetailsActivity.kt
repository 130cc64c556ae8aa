/*
 * Shows a fixed layout with no presenter: providerPresenter returns null and init does nothing, so
 * the screen loads no data.
 */
package com.valtador.education.activity

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter

class TrainingNeedsDetailsActivity : BaseActivity<BasePresenter>() {
    override fun init() {
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_training_needs_details
    }


}
