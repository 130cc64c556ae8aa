/*
 * Shows a full-width three-row ordering picker and sends the chosen row as a
 * PracticeOrderPopWindowEvent over RxBus. It posts nothing when built or closed. A row click posts
 * one event with the label, the index and a status derived from the index, then marks only that
 * row as chosen, refreshes the adapter and closes the window. The row list is local to initViews
 * and captured by the click handler, so every new instance starts with index 0 chosen.
 */
package com.valtador.education.window

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.adapter.TestScreeAdapter
import com.valtador.education.event.PracticeOrderPopWindowEvent
import com.valtador.education.model.KeyValueModel

class PracticeOrderPopWindow(var context: Context?) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_order, null);
        this.contentView = view;
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.isOutsideTouchable = true
        this.isFocusable = true

        initViews(view)
    }

    /**
     * Adds nothing to PopupWindow, so a close without a pick reports nothing.
     */
    override fun dismiss() {
        super.dismiss()
    }

    private fun initViews(view: View) {

        val textData = arrayListOf<KeyValueModel>()
        // Index 0 starts chosen, and the status derived in the click handler follows this list
        // order.
        textData.add(KeyValueModel("默认", true))
        textData.add(KeyValueModel("最新", false))
        textData.add(KeyValueModel("最热", false))
        val testScreeAdapter = TestScreeAdapter(textData)

        val rvOrder = view.findViewById<RecyclerView>(R.id.rv_order)
        rvOrder.setHasFixedSize(true)
        rvOrder.isNestedScrollingEnabled = false
        rvOrder.layoutManager = LinearLayoutManager(rvOrder.context)
        rvOrder.adapter = testScreeAdapter

        testScreeAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val event = PracticeOrderPopWindowEvent(false)
                event.choose = true
                event.name = textData[position].value
                event.type = position
                // Index 0 yields an empty status and the rest give index minus one, so index 1
                // gives "0" and index 2 gives "1".
                if (position == 0)
                    event.status = ""
                else
                    event.status = (position - 1).toString()
                RxBus.get().post(event)

                // Clearing every flag before setting one keeps exactly one row chosen.
                for (model in textData) {
                    model.choose = false
                }
                textData[position].choose = true
                testScreeAdapter.notifyDataSetChanged()
                // Closes the window right after posting, so the choice is sent before the window
                // goes away.
                super@PracticeOrderPopWindow.dismiss()
            }

        }

    }
}
