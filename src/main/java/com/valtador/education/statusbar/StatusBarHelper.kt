/*
 * Sets how a page sits under the status bar: whether the root view fits the system windows, the
 * bar color and the icon mode.
 */
package com.valtador.education.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup

object StatusBarHelper {
    /**
     * The usual state of a white page: content below a white status bar with dark icons.
     */
    fun setStatusBarState(activity: Activity) {
        setRootViewFitsSystemWindows(activity, true)
        setStatusBarColor(activity, Color.WHITE)
        UtilsStyle.setStatusBarTextMode(activity, true)
    }

    fun setRootViewFitsSystemWindows(activity: Activity, fitSystemWindows: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The first child of the content frame is the activity's own root view. If none has been
        // set yet, nothing changes.
        content.getChildAt(0)?.fitsSystemWindows = fitSystemWindows
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        // Below Lollipop the color call is skipped, and UtilsStyle skips the icon mode below
        // Android 6.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = color
        }
    }
}
