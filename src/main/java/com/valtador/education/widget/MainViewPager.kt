package com.valtador.education.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A ViewPager whose swiping setScanScroll turns on or off; setCurrentItem works either way.
 */
class MainViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var scanScroll = true

    fun setScanScroll(scanScroll: Boolean) {
        this.scanScroll = scanScroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scanScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = scanScroll && super.onTouchEvent(ev)
}
