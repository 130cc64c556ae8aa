/*
 * Receives the InitModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.InitModel

interface InitView {
    fun onGetInitSuccess(initModel: InitModel)
    fun onGetInitFailed(msg: String)
}
