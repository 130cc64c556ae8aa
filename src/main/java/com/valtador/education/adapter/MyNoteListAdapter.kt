/*
 * Binds the user's notes into rows with content, course, time, an optional image and an
 * open/closed icon, and supports an edit mode with selection. showEdit and setSelectAll set state
 * and redraw every row, and convert reads it back. Unlike selecting a comment, tapping a row's
 * selection icon only goes to the adapter's child click listener. The listener must flip the
 * item's selected flag and redraw for the icon to change.
 */
package com.valtador.education.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.MyNoteModel

class MyNoteListAdapter(data: List<MyNoteModel.DataListBean>) :
        BaseQuickAdapter<MyNoteModel.DataListBean, BaseViewHolder>(R.layout.item_my_note, data) {
    var showSelect = false
    var showSelectAll = false
    fun showEdit(show: Boolean) {
        showSelect = show
        notifyDataSetChanged()
    }

    fun setSelectAll(show: Boolean) {
        showSelectAll = show
        // Runs over the base adapter's data list, setting every item's flag, so false also clears
        // single selections.
        for (i in 0 until data.size) {
            data[i].selected = show
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: MyNoteModel.DataListBean?) {
        if (helper == null || item == null) return
        helper.addOnClickListener(R.id.iv_select)
        helper.setText(R.id.tv_name, item.content)
                .setText(R.id.couName, "来自  " + item.couName)
                .setText(R.id.note_time, item.createtime)
        val note_img = helper.getView<ImageView>(R.id.note_img)
        val note_state_img = helper.getView<ImageView>(R.id.note_state_img)
        val iv_select = helper.getView<ImageView>(R.id.iv_select)
        // The load runs even for an empty image. The view is then hidden, so only rows with an
        // image show it.
        Glide.with(mContext).load(item.image).into(note_img)
        if (TextUtils.isEmpty(item.image)) {
            helper.setGone(R.id.note_img, false)
        } else {
            helper.setGone(R.id.note_img, true)
        }
        // isOpen values other than 0 or 1 leave the state icon unchanged from a recycled row.
        if (item.isOpen == 0) {
            note_state_img.setImageResource(R.mipmap.ic_note_close)
        } else if (1 == item.isOpen) {
            note_state_img.setImageResource(R.mipmap.ic_note_open)
        }

        if (showSelect) {
            iv_select.visibility = View.VISIBLE
        } else {
            iv_select.visibility = View.GONE
        }
        if (item.selected) {
            iv_select.setImageResource(R.mipmap.ic_note_selected)
        } else {
            iv_select.setImageResource(R.mipmap.ic_note_not_select)
        }
    }

}
