/*
 * Stores a string list as one JSON array string through SharedPreferencesUtils and reads it back
 * into a new mutable list. Removing deletes the key.
 */
package com.valtador.education.utils

import android.content.Context
import com.valtador.education.base.Constants
import org.json.JSONArray

/**
 * A list of strings kept under one key of the app's preferences, as a JSON array.
 */
object SharedPrefsStrListUtil {
    fun getStrListValue(context: Context?, key: String): MutableList<String> {
        // A null context throws here. A missing key reads as "" and gives an empty list.
        val json = SharedPreferencesUtils.get(context!!, key, "") as String
        val list = ArrayList<String>()
        if (json.isNotEmpty()) {
            // Stored text that is not a JSON array throws JSONException.
            val array = JSONArray(json)
            for (i in 0 until array.length()) list.add(array.getString(i))
        }
        return list
    }

    fun putStrListValue(context: Context, key: String, list: List<String>) {
        SharedPreferencesUtils.put(context, key, JSONArray(list).toString())
    }

    fun removeStrList(context: Context, key: String) {
        context.getSharedPreferences(Constants.SP_FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
