/*
 * Receives the logged-in User on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.User

interface LoginView {
    fun onLoginSuccess(user: User)
    fun onLoginFailed(msg: String)
}
