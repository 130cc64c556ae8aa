/*
 * Base callbacks shared by many view interfaces. The success payload type T is chosen at each
 * call.
 */
package com.valtador.education.view

interface IView {
    fun <T> onGetDataSuccess(dataInfo: T)
    fun onGetDataFail(msg: String)
}
