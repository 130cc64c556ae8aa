/*
 * Reports course authorization: an Int result on success, or a failure with no details.
 */
package com.valtador.education.view

interface CourseAuthView : IView{
    fun onAuthSuccess(dataInfo: Int)
    fun onAuthFailed()
}
