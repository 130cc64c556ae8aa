/*
 * Callbacks for changing the mobile number and for requesting its SMS code. Each failure carries a
 * message.
 */
package com.valtador.education.view

import com.valtador.education.model.SmsCode

interface ModifyMobileView {
    fun onModifySuccess()
    fun onGetCodeSuccess(data: SmsCode)

    fun onModifyFail(msg: String)
    fun onGetCodeFailed(msg: String)
}
