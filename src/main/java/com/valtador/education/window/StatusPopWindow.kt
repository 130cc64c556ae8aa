/*
 * Shows a full-width dropdown of four status filters and reports what happens through RxBus.
 * Opening posts a StatusPopWindowEvent with true, and an outside touch closes through the
 * overridden dismiss, which posts one with false. A row tap instead posts its own event with the
 * row's label, index, page and status code, marks that row, and then closes.
 */
package com.valtador.education.window

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.adapter.LiveOrderAdapter
import com.valtador.education.event.StatusPopWindowEvent
import com.valtador.education.model.KeyValueModel

class StatusPopWindow : PopupWindow {

    var context: Context? = null
    /**
     * Copied unchanged into every choice event.
     */
    var page = 0

    constructor(context: Context?, page: Int) : super(context) {
        this.context = context
        this.page = page
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_order, null)
        setContentView(view)
        //设置弹窗背景为空
        setBackgroundDrawable(ColorDrawable(0))
        //设置弹窗高度为自适应
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置弹窗宽度为全屏
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        //这些为了点击非PopupWindow区域，PopupWindow会消失的，如果没有下面的代码的话，你看到的就是你点击PopupWindow区域，它也不消失
        //设置PopupWindow可点击
        isOutsideTouchable = true
        //获得焦点
        isFocusable = true

        initViews(view)
        RxBus.get().post(StatusPopWindowEvent(true))

    }

    override fun dismiss() {
        super.dismiss()
        RxBus.get().post(StatusPopWindowEvent(false))

    }

    private fun initViews(view: View) {
        val textData = ArrayList<KeyValueModel>()
        textData.add(KeyValueModel("默认", true))
        textData.add(KeyValueModel("即将开始", false))
        textData.add(KeyValueModel("进行中", false))
        textData.add(KeyValueModel("已结束", false))

        // This throws if the constructor was given a null context.
        val liveOrderAdapter = LiveOrderAdapter(context!!, textData)
        view.findViewById<RecyclerView>(R.id.rv_order).run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = liveOrderAdapter
        }

        liveOrderAdapter.setOnItemClickListener { adapter, view, position ->
            val event = StatusPopWindowEvent(false)
            event.choose = true
            event.name = textData[position].value
            event.type = position
            event.page = page
            // The status code is one less than the row index, and the first row has no code. For
            // example, row 0 gives "" and row 2 gives "1".
            if (position == 0) {
                event.status = ""
            } else {
                event.status = (position - 1).toString()
            }

            RxBus.get().post(event)

            // All flags are cleared first so that only the tapped row stays marked.
            for (m in textData) {
                m.choose = false
            }
            textData[position].choose = true
            liveOrderAdapter.notifyDataSetChanged()
            // This calls PopupWindow's own dismiss and skips the override, so a tap posts only the
            // choice event and not a second plain close event.
            super.dismiss()
        }

    }

    companion object {
        const val LIVE = 1//直播
        const val TRAIN = 2//培训
        const val COURSE = 3//课程
        const val EXAM = 4//考试
    }

}
