/*
 * Reports the result of a like action: an optional state string, or a failure message.
 */
package com.valtador.education.view

interface LikeView {
    fun onLikeSuccess(state: String?)
    fun onLikeFailed(msg: String)
}
