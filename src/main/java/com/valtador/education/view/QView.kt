/*
 * Receives the outcome of a question-menu load: either the item list, which may be null, or a
 * failure.
 */
package com.valtador.education.view

import com.valtador.education.model.QuestionModel2

/**
 * Question menu results.
 */
interface QView {
    fun onGetSuccess(dataInfo: List<QuestionModel2.QuestionModelItem>?)
    fun onGetFail()
}
