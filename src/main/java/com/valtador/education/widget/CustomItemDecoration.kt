/*
 * getItemOffsets reserves one pixel after each RecyclerView child, and onDraw paints that same
 * pixel, so the two must be changed together.
 */
package com.valtador.education.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A 1px grey line after each item: below it for VERTICAL (1), to its right otherwise.
 */
class CustomItemDecoration(context: Context?, private val orientation: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = 0xFFEEEEEE.toInt() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Vertical lists reserve the pixel at the bottom edge and all other orientations reserve
        // it at the right edge, matching where onDraw paints.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, 1) else outRect.set(0, 0, 1, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the parent's width inside its padding, running one pixel down from the
                // child's bottom into the reserved gap.
                c.drawRect(parent.paddingLeft.toFloat(), v.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), v.bottom + 1f, paint)
            } else {
                // Covers only the child's own height, in a one-pixel-wide column just right of the
                // child.
                c.drawRect(v.right.toFloat(), v.top.toFloat(), v.right + 1f, v.bottom.toFloat(), paint)
            }
        }
    }
}
