/*
 * Delivers a MenuModel or a failure message, in addition to IView's generic callbacks.
 */
package com.valtador.education.view

import com.valtador.education.model.MenuModel

interface MyMenuView : IView{
    fun onGetMenuSuccess(menuModel: MenuModel)
    fun onGetMenuFailed(msg: String)
}
