/*
 * Extends BaseView with callbacks that deliver a loaded DepartModel or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.base.BaseView
import com.valtador.education.model.DepartModel

interface DepartView : BaseView{
    fun onGetDepartSuccess(departModel: DepartModel)
    fun onGetDepartFailed(msg: String)
}
