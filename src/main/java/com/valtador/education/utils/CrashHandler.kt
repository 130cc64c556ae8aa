/*
 * A lazily created singleton that init puts in front of the default handler already installed.
 */
package com.valtador.education.utils

import android.content.Context
import android.util.Log

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun init(context: Context) {
        // Without this check, a second init would store this handler as the previous one and call
        // itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() === this) return
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e("CrashHandler", "uncaught exception in " + t.name, e)
        // When no earlier handler existed, the exception is only logged.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        private val INSTANCE by lazy { CrashHandler() }
        fun getInstance() = INSTANCE
    }
}
