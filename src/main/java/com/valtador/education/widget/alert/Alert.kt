/*
 * Collects item texts and a listener through chained calls. show() passes them to a new
 * BottomSheetLayout on every call.
 */
package com.valtador.education.widget.alert

import android.content.Context
import android.view.View
import com.valtador.education.widget.BottomSheetLayout

/**
 * Builder for a choice list; the BOTTOM type shows it as a BottomSheetLayout.
 */
class Alert(private val context: Context?) {
    enum class Type { BOTTOM }

    interface OnAlertItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    private val items = ArrayList<String>()
    private var listener: OnAlertItemClickListener? = null

    /**
     * Returns the same instance. show() builds a bottom sheet whatever type is passed.
     */
    fun builder(type: Type): Alert = this

    fun addItem(text: String): Alert {
        items.add(text)
        return this
    }

    fun setOnItemClickListener(listener: OnAlertItemClickListener): Alert {
        this.listener = listener
        return this
    }

    fun show() {
        // context!! throws if the Alert was created with a null context, and that check happens
        // only here.
        val sheet = BottomSheetLayout(context!!)
        sheet.setTextList(items.toTypedArray())
        // The row text is dropped and the view is passed as null, so the listener gets only the
        // position. The cancel row reports nothing.
        sheet.setOnItemClickListener { position, _ -> listener?.onItemClick(null, position) }
        sheet.show()
    }
}
