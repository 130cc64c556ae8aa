/*
 * Reports either a plain success with no payload, or a failure message.
 */
package com.valtador.education.view

interface TrainEnterView {
    fun onSuccess()
    fun onFail(msg: String)
}
