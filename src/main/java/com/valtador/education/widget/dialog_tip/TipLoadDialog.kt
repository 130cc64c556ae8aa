/*
 * Builds the whole layout in the constructor: a rounded, translucent dark box holding a spinner
 * above a white message, on a transparent window. The theme and message setters return the dialog,
 * so calls can be chained before show(). The spinner is visible from construction until
 * setMsgAndType hides it for any type other than 5.
 */
package com.valtador.education.widget.dialog_tip

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small dark box with a message; icon type 5 adds a spinner (loading). With the shadow theme the
 * screen behind it is dimmed.
 */
class TipLoadDialog(context: Context?) : Dialog(context!!) {
    private val progress = ProgressBar(context)
    private val message = TextView(context)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        val pad = (20 * context!!.resources.displayMetrics.density).toInt()
        box.setPadding(pad, pad, pad, pad)
        // Padding is 20 dp and the corner radius is half of that, 10 dp, both converted to pixels
        // for the current density.
        box.background = GradientDrawable().apply { setColor(0xCC000000.toInt()); cornerRadius = pad / 2f }
        message.setTextColor(Color.WHITE)
        box.addView(progress)
        box.addView(message)
        setContentView(box)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Taps outside the box don't close the dialog.
        setCanceledOnTouchOutside(false)
    }

    fun setNoShadowTheme(): TipLoadDialog {
        // A dim amount of 0 leaves the screen behind undimmed, while setShadowTheme's 0.5 dims it
        // by half.
        window?.setDimAmount(0f)
        return this
    }

    fun setShadowTheme(): TipLoadDialog {
        window?.setDimAmount(0.5f)
        return this
    }

    fun setMsgAndType(msg: String, type: Int): TipLoadDialog {
        message.text = msg
        // Type 5 shows the spinner. Any other type hides it and leaves only the text.
        progress.visibility = if (type == 5) View.VISIBLE else View.GONE
        return this
    }
}
