/*
 * Shows a filter list whose rows depend on the mode passed to setType, and records the pick in
 * shared companion fields. Construction inflates the layout, registers the instance on RxBus and
 * hands the data list to the adapter while it is still empty. Rows are added to that same list
 * only by setType. A PracticeFilterEvent from the bus stores its position in the field for this
 * instance's mode and closes the window, and dismiss() unregisters from the bus.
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
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.valtador.education.R
import com.valtador.education.adapter.PracticeFilterAdapter
import com.valtador.education.event.PracticeFilterEvent
import com.valtador.education.model.PracticeFilterItem
import com.valtador.education.widget.CustomItemDecoration

class PracticeFilterPopWindow(var context: Context?) : PopupWindow(context) {

    companion object {

        /**
         * These are the mode values for setType; any other value is stored as the mode but adds no
         * rows.
         */
        const val TYPE_CLASSIFY = 1
        const val TYPE_SORT = 2

        /**
         * Companion fields are shared by all instances, so the last pick of each mode outlives the
         * window that made it. They hold position strings and start at "1" and "2".
         */
        var selectedClassifyId = "1"
        var selectedSortId = "2"
    }

    /**
     * This list object is passed to the adapter in initViews, and setType appends rows to it.
     */
    var data = arrayListOf<PracticeFilterItem>()
    private var type = TYPE_CLASSIFY

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_practice_filter, null)
        this.contentView = view
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.isOutsideTouchable = true
        this.isFocusable = true

        initViews(view)
    }

    /**
     * Stores the mode that onItemClicked uses to choose which shared field to write; the first row
     * of either mode starts chosen.
     */
    fun setType(type: Int) {
        this.type = type
        when (type) {
            TYPE_CLASSIFY -> {
                data.add(PracticeFilterItem("全部", true))
                data.add(PracticeFilterItem("必修课", false))
                data.add(PracticeFilterItem("选修课", false))
            }
            TYPE_SORT -> {
                data.add(PracticeFilterItem("热门", true))
                data.add(PracticeFilterItem("最新", false))
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // onItemClicked calls dismiss(), so a pick also unregisters, and a closed window stops
        // reacting to later events.
        RxBus.get().unregister(this)    //注意取消注册
    }

    private fun initViews(view: View) {

        // Registration happens during construction, so the instance receives events as soon as it
        // exists, even before it is shown.
        RxBus.get().register(this)

        // context!! throws if a null context was given to the constructor.
        val practiceFilterAdapter = PracticeFilterAdapter(context!!, data)

        val rvFilter = view.findViewById<RecyclerView>(R.id.rv_filter)
        rvFilter.setHasFixedSize(true)
        rvFilter.isNestedScrollingEnabled = false
        rvFilter.layoutManager = LinearLayoutManager(rvFilter.context)
        rvFilter.addItemDecoration(CustomItemDecoration(rvFilter.context, LinearLayoutManager.VERTICAL))   //添加分割线
        rvFilter.adapter = practiceFilterAdapter
    }

    @Subscribe
    fun onItemClicked(event: PracticeFilterEvent) {
        // Every registered instance receives each PracticeFilterEvent, stores its position as the
        // choice of its own type and closes.
        if (type == TYPE_SORT) selectedSortId = event.position else selectedClassifyId = event.position
        dismiss()
    }

}
