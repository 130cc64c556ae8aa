/*
 * Binds a user's comments into list rows that have an edit mode with per-row selection. The
 * hosting screen calls showEdit to show or hide the selection icons, and setSelectAll to mark
 * every row. Both set state on the adapter or on the items, then redraw the whole list, and
 * convert reads that state back for each row. Selection lives on each item's selected flag, so it
 * stays with the data when rows are recycled.
 */
package com.valtador.education.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.RatingBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.MyCommentListModel

class MyCommentListAdapter(private val context: Context, private val myDataset: ArrayList<MyCommentListModel.DataListBean>?) :
        BaseQuickAdapter<MyCommentListModel.DataListBean, BaseViewHolder>(R.layout.item_my_comment, myDataset) {
    var showSelect = false
    var showSelectAll = false
    override fun convert(helper: BaseViewHolder?, item: MyCommentListModel.DataListBean?) {
        //编辑模式下显示选择框
        if (showSelect) {
            helper!!.setVisible(R.id.iv_select, true)
        } else {
            helper!!.setGone(R.id.iv_select, false)
        }

        // Tapping the icon flips the item's own flag and redraws every row, so convert sets the
        // icon again from the new value.
        helper.setOnClickListener(R.id.iv_select, object : View.OnClickListener {
            override fun onClick(view: View?) {
                item!!.selected = !item.selected
                notifyDataSetChanged()
            }
        })


        if (item!!.selected) {
            helper.setImageResource(R.id.iv_select, R.mipmap.ic_note_selected)
        } else {
            helper.setImageResource(R.id.iv_select, R.mipmap.ic_note_not_select)
        }
        // The star count is shown as float text, so a star value of 4 reads "4.0". The same value
        // fills the RatingBar below.
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_star_num, item.star.toFloat().toString())
                .setText(R.id.tv_time, item.createtime)
                .setText(R.id.tv_content, item.comment)
                .setText(R.id.tv_reply, item.replyComment)

        val ratingBar = helper.getView<RatingBar>(R.id.rating)

        ratingBar.rating = item.star.toFloat()

        /**
         * 评论回复是否为空
         */
        if (TextUtils.isEmpty(item.replyComment)) {
            // Rows with no reply text hide the reply view; the others show it.
            helper.setGone(R.id.tv_reply, false)
        } else {
            helper.setGone(R.id.tv_reply, true)
        }
    }

    fun showEdit(show: Boolean) {
        showSelect = show
        notifyDataSetChanged()
    }

    fun setSelectAll(show: Boolean) {
        showSelectAll = show
        // Throws if the adapter was built with a null list. Each item's flag is overwritten, so
        // passing false clears any single selections too.
        for (i in 0 until myDataset!!.size) {
            myDataset[i].selected = show
        }
        notifyDataSetChanged()
    }
}
