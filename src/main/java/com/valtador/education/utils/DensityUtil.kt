/*
 * Converts dp to pixels rounded to the nearest whole pixel. For example, 10.3 dp at density 2
 * gives 20.6 + 0.5, which truncates to 21. A null context uses the system metrics.
 */
package com.valtador.education.utils

import android.content.Context
import android.content.res.Resources

object DensityUtil {
    fun dip2px(context: Context?, dpValue: Float): Int {
        val scale = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
