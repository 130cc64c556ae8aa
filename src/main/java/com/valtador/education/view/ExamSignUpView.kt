/*
 * Callbacks for signing up for an exam and for loading the EnrollmentStatusModel. Each failure
 * carries a message.
 */
package com.valtador.education.view

import com.valtador.education.model.EnrollmentStatusModel

interface ExamSignUpView : IView{
    fun onSignUpSuccess()
    fun onSignUpFail(msg: String)
    fun onGetStatusSuccess(dataInfo: EnrollmentStatusModel)
    fun onGetStatusFail(msg: String)
}
