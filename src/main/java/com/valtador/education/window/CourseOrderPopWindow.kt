/*
 * Shows a fixed three-entry sort menu in a list and reports visibility and the chosen entry over
 * RxBus. A CourseOrderPopWindowEvent with true is posted when the window is built, not when it is
 * shown, and dismiss posts one with false. Choosing an entry posts an event with choose set, the
 * entry's text and its index, moves the checked mark to that entry and closes the window.
 */
package com.valtador.education.window

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.adapter.TestScreeAdapter
import com.valtador.education.event.CourseOrderPopWindowEvent
import com.valtador.education.model.KeyValueModel

class CourseOrderPopWindow(context: Context) : PopupWindow(context) {
    var context: Context = context

    init {
        val contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_window_order, null)
        setContentView(contentView)

        initViews(contentView)

        setBackgroundDrawable(ColorDrawable(0x00000000))
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true

        // Posted during construction, so receivers see true even if the window is never shown.
        RxBus.get().post(CourseOrderPopWindowEvent(true))
    }

    override fun dismiss() {
        super.dismiss()
        RxBus.get().post(CourseOrderPopWindowEvent(false))
    }

    private fun initViews(contentView: View) {
        // This local list is captured by the click listener, so the checked entry persists across
        // showings of the same window. Index 0 starts checked.
        val data: MutableList<KeyValueModel> = ArrayList()
        data.add(KeyValueModel("默认", true))
        data.add(KeyValueModel("最热", false))
        data.add(KeyValueModel("最新", false))

        val testScreeAdapter = TestScreeAdapter(data)
        contentView.findViewById<RecyclerView>(R.id.rv_order).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = testScreeAdapter
        }
        testScreeAdapter.setOnItemClickListener { adapter, view, position ->
            val event = CourseOrderPopWindowEvent(false)
            event.choose = true
            event.name = data[position].value
            // The type is the position, so it is 0, 1 or 2 in list order.
            event.type = position
            RxBus.get().post(event)

            // map is used only for its side effect of clearing every flag before the tapped entry
            // is set.
            data.map { t -> t.choose = false }
            data[position].choose = true
            testScreeAdapter.notifyDataSetChanged()
            // Calls the superclass dismiss directly, so the false visibility event from the
            // override is not posted after the selection event.
            super.dismiss()
        }
    }
}
