/*
 * Receives the loaded CenterMenuModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.CenterMenuModel

interface CenterMenuView : IView{
    fun onGetCenterMenuFail(msg: String)
    fun onGetCenterMenuSuccess(dataInfo: CenterMenuModel)
}
