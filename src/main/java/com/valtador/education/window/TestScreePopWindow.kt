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
import com.valtador.education.adapter.TestScreeAdapter
import com.valtador.education.event.TestScreePopWindowEvent
import com.valtador.education.model.KeyValueModel

/*自定义弹窗*/
class TestScreePopWindow : PopupWindow {

    var context: Context
    // The row tapped; empty when the window closes without a choice
    private var selectedName = ""

    constructor(context: Context) : super(context) {
        this.context = context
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
        // The open event is posted at construction, with an empty name.
        RxBus.get().post(TestScreePopWindowEvent(true, ""))

    }

    override fun dismiss() {
        super.dismiss()
        // Every close posts the tapped row's name, or an empty one after an outside touch.
        RxBus.get().post(TestScreePopWindowEvent(false, selectedName))

    }

    private fun initViews(view: View) {
        val data = ArrayList<KeyValueModel>()
        // Every row starts flagged as chosen.
        data.add(KeyValueModel("全部", true))
        data.add(KeyValueModel("必修课", true))
        data.add(KeyValueModel("选修课", true))
        data.add(KeyValueModel("直播课", true))
        data.add(KeyValueModel("收藏课", true))

        val testScreeAdapter = TestScreeAdapter(data)
        view.findViewById<RecyclerView>(R.id.rv_order).run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = testScreeAdapter
        }

        // This goes through the overridden dismiss(), so a row tap posts the close event with the
        // tapped row's name.
        testScreeAdapter.setOnItemClickListener { adapter, view, position ->
            selectedName = data[position].value ?: ""
            dismiss()
        }
    }


}
