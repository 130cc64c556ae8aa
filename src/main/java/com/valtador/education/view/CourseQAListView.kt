/*
 * Reports whether publishing succeeded. Neither callback carries data.
 */
package com.valtador.education.view

interface CourseQAListView : IView{
    fun onPublishSuccess()
    fun onPublishFail()
}
