/*
 * Adds delete success and failure callbacks, neither carrying a message, to IView's generic
 * callbacks.
 */
package com.valtador.education.view

interface QAListView : IView{
    fun onDeleteSuccess()
    fun onDeleteFail()
}
