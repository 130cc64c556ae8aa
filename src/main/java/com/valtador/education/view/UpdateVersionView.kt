/*
 * Adds update results, as an UpdateVersionModel or a failure message, to IView's generic
 * callbacks.
 */
package com.valtador.education.view

import com.valtador.education.model.UpdateVersionModel

interface UpdateVersionView : IView{
    fun onGetUpdateSuccess(bean: UpdateVersionModel)
    fun onGetUpdateFail(msg: String)
}
