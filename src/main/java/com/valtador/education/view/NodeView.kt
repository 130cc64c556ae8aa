/*
 * Declares generic data callbacks like IView's without extending it, plus node success and failure
 * callbacks.
 */
package com.valtador.education.view

interface NodeView {

    fun <T> onGetDataSuccess(dataInfo: T)

    fun  onGetDataFail(msg: String)

    fun  onNodeSuccess()

    fun  onNodeFail(msg: String)
}
