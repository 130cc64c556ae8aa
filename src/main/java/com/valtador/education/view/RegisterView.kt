/*
 * Callbacks for registration and SMS code requests. It has the same members as CodeView but does
 * not extend IView.
 */
package com.valtador.education.view

import com.valtador.education.model.SmsCode

interface RegisterView {
    fun onRegisterSuccess()
    fun onGetCodeSuccess(data: SmsCode)

    fun onRegisterFailed(msg: String)
    fun onGetCodeFailed(msg: String)
}
