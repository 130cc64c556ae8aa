/*
 * Receives a CommendModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.CommendModel

interface CommendView {
    fun onGetCommendSuccess(dataInfo: CommendModel)
    fun onGetCommendFailed(msg: String)
}
