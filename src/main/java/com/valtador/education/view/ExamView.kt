/*
 * Receives the exam notice as an ExamModel, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.ExamModel

interface ExamView{
    fun onGetExamNoticeSuccess(dataInfo: ExamModel)
    fun onGetExamNoticeFailed(msg: String)
}
