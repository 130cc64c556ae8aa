/*
 * Reports the result of a collect action: an optional state string, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.base.BaseView

interface CollectView : BaseView{
    fun onCollectSuccess(state: String?)
    fun onCollectFailed(msg: String)
}
