package com.valtador.education.http

/**
 * Error handed to ResultCallback.onFailure: code is an HTTP status or a local error code, msg the text shown.
 */
class QizhiException(val code: String, val msg: String) : Exception(msg)
