/*
 * Builds a full-width dropdown with four fixed filter rows and reports the picked row over RxBus.
 * The constructor inflates the shared order layout and fills the list. It then posts
 * LiveClassPopWindowEvent(true) at once, so subscribers hear of the window when it is built, not
 * when it is shown. A row click posts one event carrying the label, the index and a derived
 * status, moves the chosen flag to that row and closes the window. Any other close goes through
 * dismiss(), which posts LiveClassPopWindowEvent(false).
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
import com.valtador.education.event.LiveClassPopWindowEvent
import com.valtador.education.model.KeyValueModel

class LiveClassPopWindow(var context: Context?) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_order, null);
        this.contentView = view;
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With a background drawable set, an outside tap or the back key closes the window through
        // dismiss(), so those closes also post the false event.
        this.isOutsideTouchable = true
        this.isFocusable = true

        initViews(view)
        RxBus.get().post(LiveClassPopWindowEvent(true))
    }

    override fun dismiss() {
        super.dismiss()
        RxBus.get().post(LiveClassPopWindowEvent(false))
    }

    private fun initViews(view: View) {

        val textData = arrayListOf<KeyValueModel>()
        // Index 0 starts as the chosen row, and the status derived in the click handler depends on
        // this list order.
        textData.add(KeyValueModel("全部", true))
        textData.add(KeyValueModel("即将开始", false))
        textData.add(KeyValueModel("正在直播", false))
        textData.add(KeyValueModel("已结束", false))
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
                val event = LiveClassPopWindowEvent(false)
                event.choose = true
                event.name = textData[position].value
                event.type = position
                // Index 0 maps to an empty status and every other index to index minus one, so the
                // third row (index 2) gives status "1".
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
                // Calling PopupWindow.dismiss() directly skips the override, so a pick posts only
                // the choice event above and no second false event.
                super@LiveClassPopWindow.dismiss()
            }

        }

    }
}
