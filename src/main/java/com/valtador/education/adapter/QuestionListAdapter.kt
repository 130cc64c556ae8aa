/*
 * Lists question entries with an edit mode that shows a select icon on each row. showEdit toggles
 * the mode, setSelectAll sets every item, and tapping an icon flips one item. Each change calls
 * notifyDataSetChanged, so convert redraws the icons from the items' selected flags.
 */
package com.valtador.education.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.MyQAListModel

class QuestionListAdapter(data: List<MyQAListModel.DataListBean>?) : BaseQuickAdapter<MyQAListModel.DataListBean, BaseViewHolder>(R.layout.item_my_reply, data) {
    var showSelect = false
    var showSelectAll = false
    /**
     * Changes only icon visibility; the selected flags keep their values.
     */
    fun showEdit(show: Boolean) {
        this.showSelect = show
        notifyDataSetChanged()
    }

    fun setSelectAll(show: Boolean) {
        this.showSelectAll = show
        // Writes the flag into each item of the base class's data list, so every row redraws
        // checked or unchecked.
        for (i in 0 until data.size) {
            data[i].selected = show
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: MyQAListModel.DataListBean) {
        val imageView = helper.getView<ImageView>(R.id.iv_select)
        if (showSelect) imageView.visibility = View.VISIBLE else imageView.visibility = View.GONE
        // The listener captures this row's item, so a tap flips only that item's flag before the
        // whole list redraws.
        helper.setOnClickListener(R.id.iv_select) {
            item.selected = !item.selected
            notifyDataSetChanged()
        }
        if (item.selected) helper.setImageResource(R.id.iv_select, R.mipmap.ic_note_selected) else helper.setImageResource(R.id.iv_select, R.mipmap.ic_note_not_select)

        helper.setText(R.id.tv_content, item.content)
                .setText(R.id.tv_reply, item.replyContent)
                .setText(R.id.tv_source, "来自" + item.couName + ">" + item.secName)
                .setText(R.id.tv_pub_time, item.createtime)
                .setText(R.id.tv_count, "(" + item.count + ")")
        // With false, setGone hides tv_reply, so the reply text set above is not shown.
        helper.setGone(R.id.tv_reply, false)

    }
}
