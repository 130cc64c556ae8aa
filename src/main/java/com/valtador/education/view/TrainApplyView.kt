/*
 * Reports whether a training application succeeded, with a message when it failed.
 */
package com.valtador.education.view

interface TrainApplyView {

    fun onApplySuccess()

    fun onApplyFailed(msg: String)
}
