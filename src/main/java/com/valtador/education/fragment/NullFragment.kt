/*
 * Shows only the fragment_null layout; its empty initialize sets up no data or listeners.
 */
package com.valtador.education.fragment

import com.valtador.education.R
import com.valtador.education.base.BaseFragment

class NullFragment : BaseFragment() {
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_null
    }

    override fun initialize() {

    }

}
