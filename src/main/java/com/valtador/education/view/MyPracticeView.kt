/*
 * Adds clear success and clear failure callbacks, neither carrying data, to IView's generic
 * callbacks.
 */
package com.valtador.education.view

interface MyPracticeView : IView{
    fun onClearSuccess()
    fun onClearFail()
}
