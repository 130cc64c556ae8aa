/*
 * Mirrors a ViewPager in a horizontally scrolling row of text tabs. setViewPager swaps the page
 * listener and calls populateTabs, which rebuilds one tab per adapter page inside the inner Strip.
 * If the pager has no adapter yet, populateTabs leaves the row empty, so attach the adapter before
 * calling setViewPager. The page listener updates the shared selected and offset fields, which
 * drive both the tab colours in updateTabs and the indicator that Strip draws under the tabs.
 */
package com.valtador.education.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Tabs made from a ViewPager's page titles: a tap selects the page and calls the item listener, and
 * the indicator under the tabs follows the pager as it scrolls.
 */
class SlidingTabLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    interface TabColorizer {
        fun getIndicatorColor(position: Int): Int
        fun getDividerColor(position: Int): Int
    }

    interface OnTabItemClickListener {
        fun onItemClick(index: Int)
    }

    private val strip = Strip(context)
    private var viewPager: ViewPager? = null
    private var colorizer: TabColorizer? = null
    private var itemClickListener: OnTabItemClickListener? = null
    /**
     * 0 means no limit, so tabs share the strip's width evenly.
     */
    private var limitTabCount = 0
    private var stripLength = 0
    /**
     * The page listener writes selected and offset, and Strip.onDraw reads them. offset is the
     * fraction of the way from tab selected to the next tab, from 0 up to but not including 1.
     */
    private var selected = 0
    private var offset = 0f

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // While the pager scrolls, only the indicator is redrawn. Tab text colours change on
            // onPageSelected.
            selected = position
            offset = positionOffset
            strip.invalidate()
        }

        override fun onPageSelected(position: Int) {
            selected = position
            offset = 0f
            updateTabs()
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        // Fill-viewport stretches the strip to the scroll view's width, so weighted tabs can share
        // that width.
        isFillViewport = true
        addView(strip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCustomTabColorizer(tabColorizer: TabColorizer) {
        colorizer = tabColorizer
        updateTabs()
    }

    fun setOnTabItemClickListener(listener: OnTabItemClickListener) {
        itemClickListener = listener
    }

    /** Side margins of the tab row, in px. */
    fun setLeftRightMargin(margin: Int) {
        strip.setPadding(margin, 0, margin, 0)
    }

    /** With more tabs than this, each tab gets 1/limit of the screen width and the row scrolls. */
    fun setLimitTabCount(limit: Int) {
        limitTabCount = limit
        populateTabs()
    }

    /** Width of the indicator under the selected tab, in px (0: the tab's width). */
    fun setStripLength(length: Int) {
        stripLength = length
        strip.invalidate()
    }

    fun setViewPager(viewPager: ViewPager?) {
        // Detaching from the old pager first stops its page changes from moving this indicator.
        this.viewPager?.removeOnPageChangeListener(pageListener)
        this.viewPager = viewPager
        viewPager?.addOnPageChangeListener(pageListener)
        selected = viewPager?.currentItem ?: 0
        populateTabs()
    }

    private fun populateTabs() {
        strip.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        val count = adapter.count
        // Fixed widths apply only when the limit is positive and smaller than the page count. For
        // example, a limit of 4 with 6 pages on a 1080 px screen gives 270 px tabs and a scrolling
        // row. In any other case, width 0 with weight 1 splits the strip evenly.
        val width = if (limitTabCount in 1 until count) Resources.getSystem().displayMetrics.widthPixels / limitTabCount else 0
        for (i in 0 until count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.textSize = 15f
            // Moving the pager lets its page listener update the selection before the item
            // listener is told.
            tab.setOnClickListener {
                viewPager?.currentItem = i
                itemClickListener?.onItemClick(i)
            }
            strip.addView(tab, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT, if (width == 0) 1f else 0f))
        }
        updateTabs()
    }

    /**
     * The selected tab gets the colorizer's indicator colour, or black when no colorizer is set,
     * and every other tab is grey. The row then scrolls to centre the selected tab. For example, a
     * 200 px tab at left 900 in a 1080 px view scrolls to 900 − 440 = 460.
     */
    private fun updateTabs() {
        for (i in 0 until strip.childCount) {
            (strip.getChildAt(i) as TextView).setTextColor(if (i == selected) color(colorizer?.getIndicatorColor(i), Color.BLACK) else Color.GRAY)
        }
        // getChildAt returns null for an index past the last tab, so an out-of-range selection
        // skips the scroll.
        strip.getChildAt(selected)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        strip.invalidate()
    }

    /** The colorizers of the screens return colour resource ids, so those are resolved first. */
    private fun color(c: Int?, default: Int): Int = when {
        c == null -> default
        // A value whose top byte is 0x7f is treated as an app resource id and resolved to a
        // colour; any other value is used as a colour directly. For example, 0xFF3399FF has top
        // byte 0xFF and passes through unchanged.
        c ushr 24 == 0x7f -> ContextCompat.getColor(context, c)
        else -> c
    }

    private inner class Strip(context: Context) : LinearLayout(context) {
        private val paint = Paint()

        init {
            // LinearLayout skips onDraw unless this flag is cleared, and onDraw is where the
            // indicator is painted.
            setWillNotDraw(false)
        }

        override fun onDraw(canvas: Canvas) {
            val tab = getChildAt(selected) ?: return
            var left = tab.left.toFloat()
            var right = tab.right.toFloat()
            val next = getChildAt(selected + 1)
            // Moves the indicator part-way toward the next tab. At offset 0.25, going from a tab
            // spanning 0–200 to one spanning 200–300, the indicator spans 50–225.
            if (offset > 0f && next != null) {
                left += (next.left - left) * offset
                right += (next.right - right) * offset
            }
            // A stripLength shorter than the span centres a fixed-width bar. For example, the 175
            // px span 50–225 with length 60 gives 107.5–167.5. A length of 0, or one at least as
            // wide as the span, keeps the full span.
            if (stripLength in 1 until (right - left).toInt()) {
                left += (right - left - stripLength) / 2
                right = left + stripLength
            }
            paint.color = color(colorizer?.getIndicatorColor(selected), Color.BLACK)
            // The bar is 2 dp high and sits on the strip's bottom edge.
            val h = 2 * resources.displayMetrics.density
            canvas.drawRect(left, height - h, right, height.toFloat(), paint)
        }
    }
}
