/*
 * Reports the result of a password change to a BaseView, with a message on failure.
 */
package com.valtador.education.view

import com.valtador.education.base.BaseView

interface ModifyPwdView : BaseView{
    fun onModifySuccess()
    fun onModifyFailed(msg: String)
}
