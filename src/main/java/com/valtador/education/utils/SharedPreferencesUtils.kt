/*
 * Each call opens the same private preferences file. put saves with apply, which writes
 * asynchronously, and the type of get's default picks the getter.
 */
package com.valtador.education.utils

import android.content.Context
import com.valtador.education.base.Constants

/**
 * Typed access to the app's preferences file (Constants.SP_FILE_NAME): the value's type, or the
 * default's type, picks the stored type.
 */
object SharedPreferencesUtils {
    fun put(context: Context, key: String, value: Any?) {
        val editor = context.getSharedPreferences(Constants.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
        // Types without a branch here, such as Double, are stored as text. For example, put 1.5 as
        // a Double, then get with a Double default returns the String "1.5".
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    fun get(context: Context, key: String, defaultValue: Any): Any? {
        val sp = context.getSharedPreferences(Constants.SP_FILE_NAME, Context.MODE_PRIVATE)
        // If the key was stored as a different type than the default's, the getter throws
        // ClassCastException.
        return when (defaultValue) {
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            else -> sp.getString(key, defaultValue.toString()) ?: defaultValue
        }
    }
}
