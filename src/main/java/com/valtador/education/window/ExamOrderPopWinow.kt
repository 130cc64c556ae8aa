/*
 * Builds a popup list of three sort entries, with the first one checked, shown through
 * LiveOrderAdapter. It brackets its lifetime with ExamOrderPopWindowEvent posts on RxBus: true
 * when the window is constructed and false whenever dismiss() runs. Layout and window setup match
 * CourseOrderPopWindow, including the shared popup_window_order layout.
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
import com.valtador.education.adapter.LiveOrderAdapter
import com.valtador.education.event.ExamOrderPopWindowEvent
import com.valtador.education.model.KeyValueModel

class ExamOrderPopWinow(context: Context) : PopupWindow(context) {
    var context: Context = context

    init {
        val contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_window_order, null)
        setContentView(contentView)

        initViews(contentView)

        setBackgroundDrawable(ColorDrawable(0x00000000))
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        // Outside touches can close the popup, and focus lets it take key input such as back.
        isOutsideTouchable = true
        isFocusable = true

        // Posted during construction, so receivers see true even if the window is never shown.
        RxBus.get().post(ExamOrderPopWindowEvent(true))
    }

    override fun dismiss() {
        super.dismiss()
        // Posted after the superclass dismisses, on every call to dismiss, including repeated
        // calls.
        RxBus.get().post(ExamOrderPopWindowEvent(false))
    }

    private fun initViews(contentView: View) {
        // This local list is handed to the adapter; index 0 is the entry checked at start.
        val data: ArrayList<KeyValueModel> = ArrayList()
        data.add(KeyValueModel("默认", true))
        data.add(KeyValueModel("最热", false))
        data.add(KeyValueModel("最新", false))

        val liveOrderAdapter = LiveOrderAdapter(context, data)
        contentView.findViewById<RecyclerView>(R.id.rv_order).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = liveOrderAdapter
        }
    }
}
