/*
 * Adds delete results, with a message on failure, to IView's generic data callbacks.
 */
package com.valtador.education.view

interface DatabaseDeleteView : IView{
    fun onDeleteSuccess()
    fun onDeleteFail(msg: String)
}
