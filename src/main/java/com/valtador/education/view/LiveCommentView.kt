/*
 * Adds comment posting results, with a message on failure, to IView's generic callbacks.
 */
package com.valtador.education.view

interface LiveCommentView : IView{
    fun onCommentSuccess()
    fun onCommentFail(msg: String)
}
