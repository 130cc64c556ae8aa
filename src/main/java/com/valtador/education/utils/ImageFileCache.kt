/*
 * Sizes and clears both the internal and the external cache folders. The external one is left out
 * when it is unavailable (null).
 */
package com.valtador.education.utils

import android.content.Context
import java.io.File

/**
 * The app's cache folders (internal and external), where the image loader keeps its files.
 */
object ImageFileCache {
    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    fun clearAllCache(context: Context) {
        // Deletes the contents of the folders but keeps the folders themselves.
        for (dir in cacheDirs(context)) dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun getTotalCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } }
        // Uses binary units with two decimals. For example, 1536 bytes gives "1.50KB" and 1023
        // bytes gives "1023B".
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> String.format("%.2fKB", size / 1024.0)
            else -> String.format("%.2fMB", size / 1024.0 / 1024.0)
        }
    }
}
