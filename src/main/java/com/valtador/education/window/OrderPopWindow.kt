/*
 * Shows a full-width two-row sort picker and sends the choice over RxBus, tagged with the page
 * value given to the constructor. Building it posts OrderPopWindowEvent(true), and a plain close
 * through dismiss() posts OrderPopWindowEvent(false). A row click posts a single event with the
 * label, the index, the page and a fixed status code. It then marks that row alone as chosen,
 * refreshes the adapter and closes the window without the override. Neither row starts chosen, so
 * a chosen flag appears only after the first pick within one instance.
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
import com.valtador.education.adapter.LiveOrderAdapter
import com.valtador.education.event.OrderPopWindowEvent
import com.valtador.education.model.KeyValueModel

class OrderPopWindow(var context: Context?, var page: Int) : PopupWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_order, null);
        this.contentView = view;
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With a background drawable set, outside taps and the back key close through dismiss(),
        // which posts the false event.
        this.isOutsideTouchable = true
        this.isFocusable = true

        initViews(view)
        RxBus.get().post(OrderPopWindowEvent(true))
    }


    override fun dismiss() {
        super.dismiss()
        RxBus.get().post(OrderPopWindowEvent(false))
    }

    private fun initViews(view: View) {

        val textData = arrayListOf<KeyValueModel>()
        textData.add(KeyValueModel("最热", false))
        textData.add(KeyValueModel("最新", false))
        // context!! throws if the window was built with a null context, so callers must pass one.
        val liveOrderAdapter = LiveOrderAdapter(context!!, textData)

        val rvOrder = view.findViewById<RecyclerView>(R.id.rv_order)
        rvOrder.setHasFixedSize(true)
        rvOrder.isNestedScrollingEnabled = false
        rvOrder.layoutManager = LinearLayoutManager(rvOrder.context)
        rvOrder.adapter = liveOrderAdapter

        liveOrderAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val event = OrderPopWindowEvent(false)
                event.choose = true
                event.name = textData[position].value
                event.type = position
                event.page = page
                // Status is a fixed code per row: index 0 gives "1" and index 1 gives "2". The
                // list holds only these two rows, so no other index reaches here.
                if (position == 0)
                    event.status = "1"
                else if (1 == position) {
                    event.status = "2"
                }
                RxBus.get().post(event)

                for (model in textData) {
                    model.choose = false
                }
                textData[position].choose = true
                liveOrderAdapter.notifyDataSetChanged()
                // Bypassing the override makes the choice event the only event posted for this
                // close.
                super@OrderPopWindow.dismiss()
            }

        }

    }

    /**
     * Int codes 1 through 5 are kept on the companion, so callers can name them without an
     * instance.
     */
    companion object {
        const val LIVE = 1
        const val TRAIN = 2
        const val COURSE = 3
        const val EXAM = 4
        const val EXAM_PRACTISE = 5
    }
}
