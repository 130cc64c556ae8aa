/*
 * Builds a RelativeLayout title bar in code. Each TextView is created and added by text() while
 * the properties initialise, so all four children exist before init reads the attributes and wires
 * them. init takes the right button's text and the title from the XML text and title attributes,
 * and hides the back text until setShowBackTitle(true) is called. The public setters later change
 * visibility, the title and the right button's click action.
 */
package com.valtador.education.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * Title bar built in code: a back arrow and an optional "返回" text that both finish the activity,
 * a centred title (android:title) and a right button (android:text, hidden while empty).
 */
class CustomToolbar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * The property order sets the child order, so back and backTitle are added before the title
     * and the right button.
     */
    private val back = text("〈", 20f, RelativeLayout.ALIGN_PARENT_LEFT)
    private val backTitle = text("返回", 15f, 0)
    private val title = text("", 18f, RelativeLayout.CENTER_IN_PARENT)
    private val rightBtn = text("", 15f, RelativeLayout.ALIGN_PARENT_RIGHT)

    init {
        minimumHeight = (48 * resources.displayMetrics.density).toInt()
        // The attributes come back at their array positions, so index 0 is android:text and index
        // 1 is android:title. A missing attribute yields null, which is replaced with an empty
        // string.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.title))
        rightBtn.text = a.getText(0) ?: ""
        title.text = a.getText(1) ?: ""
        a.recycle()
        // backTitle's RIGHT_OF rule needs an id on back, and a view built in code has none, so an
        // id is generated before the rule is added.
        back.id = View.generateViewId()
        (backTitle.layoutParams as LayoutParams).addRule(RelativeLayout.RIGHT_OF, back.id)
        backTitle.visibility = View.GONE
        // A right button with no XML text stays hidden until setRightBtnOnClickListener makes it
        // visible.
        rightBtn.visibility = if (rightBtn.text.isEmpty()) View.GONE else View.VISIBLE
        // The context is cast to Activity. In any other kind of context, tapping either back view
        // does nothing.
        val finish = View.OnClickListener { (context as? Activity)?.finish() }
        back.setOnClickListener(finish)
        backTitle.setOnClickListener(finish)
    }

    /**
     * A rule of 0 means no placement rule. backTitle passes 0 because its RIGHT_OF rule needs
     * back's id, which init adds later.
     */
    private fun text(s: String, sp: Float, rule: Int): TextView {
        val tv = TextView(context)
        tv.text = s
        tv.setTextColor(Color.BLACK)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        tv.gravity = Gravity.CENTER
        val pad = (12 * resources.displayMetrics.density).toInt()
        tv.setPadding(pad, 0, pad, 0)
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        if (rule != 0) lp.addRule(rule)
        addView(tv, lp)
        return tv
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    fun setRightBtnOnClickListener(listener: View.OnClickListener) {
        rightBtn.visibility = View.VISIBLE
        rightBtn.setOnClickListener(listener)
    }

    fun setShowNavigationBack(show: Boolean) {
        back.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setShowBackTitle(show: Boolean) {
        backTitle.visibility = if (show) View.VISIBLE else View.GONE
    }
}
