/*
 * Adds success and failure callbacks for registration and SMS code requests to IView's generic
 * callbacks.
 */
package com.valtador.education.view

import com.valtador.education.model.SmsCode

interface CodeView : IView{
    fun onRegisterSuccess()
    fun onGetCodeSuccess(data: SmsCode)

    fun onRegisterFailed(msg: String)
    fun onGetCodeFailed(msg: String)

}
