/*
 * Reads screen metrics through AppUtils.context, so AppUtils.init must have run first or the
 * lateinit access throws.
 */
package com.valtador.education.utils

object DimenUtils {
    fun getScreenWidth(): Int = AppUtils.context.resources.displayMetrics.widthPixels

    fun dpToPx(dp: Float): Float = dp * AppUtils.context.resources.displayMetrics.density
}
