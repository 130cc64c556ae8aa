package com.valtador.education.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.valtador.education.statusbar.UtilsStyle

object StatusBarUtil {
    /**
     * Lays the content out under a transparent status bar.
     */
    fun transparencyBar(activity: Activity) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Dark status bar icons, for pages with a light top.
     */
    fun StatusBarLightMode(activity: Activity) {
        UtilsStyle.setStatusBarTextMode(activity, true)
    }

    /**
     * Moves a top bar below the transparent status bar: as top padding (its background then fills
     * the status bar too) or, with isPadding false, as top margin.
     */
    fun setStatusBarView(context: Context?, view: View, isPadding: Boolean) {
        val height = getStatusBarHeight(context ?: view.context)
        if (isPadding) {
            view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
            if (view.layoutParams.height > 0) view.layoutParams.height += height
        } else {
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin += height }
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else DensityUtil.dip2px(context, 24f)
    }
}
