/*
 * Lists the user's replies with an optional selection mode. showEdit turns the per-row select icon
 * on or off, setSelectAll marks or clears every row, and tapping a row's icon toggles that row.
 * Each of these changes refreshes the whole list, and convert draws each icon from the item's
 * selected flag.
 */
package com.valtador.education.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.MyQAListModel

class ReplyListAdapter(data: List<MyQAListModel.DataListBean>?) :
    BaseQuickAdapter<MyQAListModel.DataListBean, BaseViewHolder>(R.layout.item_my_reply, data) {

    var showSelect: Boolean = false
    var showSelectAll: Boolean = false

    fun showEdit(show: Boolean) {
        showSelect = show
        notifyDataSetChanged()
    }

    fun setSelectAll(show: Boolean) {
        showSelectAll = show
        val size = data.size
        for (i in 0 until size) {
            // The flag lives on the data items themselves, so it persists across rebinding and
            // scrolling.
            data[i].selected = show
        }

        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: MyQAListModel.DataListBean) {
        val view = helper.getView<ImageView>(R.id.iv_select)
        if (showSelect) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
        // The listener is reattached on every bind, so a recycled row toggles the item it now
        // shows.
        helper.setOnClickListener(R.id.iv_select, object : View.OnClickListener {
            override fun onClick(v: View?) {
                item.selected = !item.selected
                notifyDataSetChanged()
            }
        })
        if (item.selected) {
            helper.setImageResource(R.id.iv_select, R.mipmap.ic_note_selected)
        } else {
            helper.setImageResource(R.id.iv_select, R.mipmap.ic_note_not_select)
        }
        helper.setText(R.id.tv_title,item.title)
            .setText(R.id.tv_reply,item.content)
            .setText(R.id.tv_from,"来自"+item.couName+">"+item.secName)
            .setText(R.id.tv_date,item.createtime)
            .setText(R.id.tv_count,"("+item.count+")")

        // TextUtils.isEmpty is true for null or empty content, which hides the reply line;
        // otherwise the line is shown.
        if (TextUtils.isEmpty(item.content)) {
            helper.setGone(R.id.tv_reply, false)
        } else {
            helper.setGone(R.id.tv_reply, true)
        }

    }
}
