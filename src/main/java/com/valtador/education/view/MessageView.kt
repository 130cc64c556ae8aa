/*
 * Adds a MessageCountModel result, or a failure message, to IView's generic callbacks.
 */
package com.valtador.education.view

import com.valtador.education.model.MessageCountModel

interface MessageView : IView{
    fun onGetMsgSuccess(dataInfo: MessageCountModel)
    fun onGetMsgFail(msg: String)

}
