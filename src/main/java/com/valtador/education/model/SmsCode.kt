/*
 * Wraps a single read-only code string that starts out null.
 */
package com.valtador.education.model

class SmsCode {
    val code: String? = null
}
