package com.valtador.education.view

/**
 * Barrage list results (IView's pair), plus the result of sending a barrage.
 */
interface LiveDetailsView : IView {
    fun onSendSuccess()
    fun onSendFail()
}
