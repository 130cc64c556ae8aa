/*
 * Reports whether a commit succeeded. Neither callback carries a message.
 */
package com.valtador.education.view

interface CourseQADetailView : IView{
    fun onCommitSuccess()
    fun onCommitFail()
}
