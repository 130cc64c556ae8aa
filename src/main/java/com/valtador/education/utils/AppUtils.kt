package com.valtador.education.utils

import android.app.Application
import android.content.Context

/**
 * Holds the application context for helpers that get none passed in (set in QizhiApplication.onCreate).
 */
object AppUtils {
    lateinit var context: Context
        private set

    fun init(app: Application) {
        context = app.applicationContext
    }
}
