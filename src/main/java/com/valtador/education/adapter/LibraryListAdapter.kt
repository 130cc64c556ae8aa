/*
 * Binds library entries to item_library rows. Each row shows the title, the uploader, the time and
 * three counters as text, plus collected and liked icons chosen from the item's flags. showEdit
 * sets showSelect and calls notifyDataSetChanged so every bound row is rebound.
 */
package com.valtador.education.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.LibraryListModel

/**
 * Desc :图书馆列表展示
 */
class LibraryListAdapter(private val context: Context, private val myDataset: ArrayList<LibraryListModel.LibraryBean>) :
        BaseQuickAdapter<LibraryListModel.LibraryBean, BaseViewHolder>(R.layout.item_library, myDataset) {
    // 是否展示选择控件
    var showSelect: Boolean = false
    // 是否展示全选控件
    var showSelectAll: Boolean = false

    /**
     * Both arguments are forced non-null, so a null holder or item throws. Each counter is wrapped
     * in parentheses: a fabulous of 12 shows "(12)".
     */
    override fun convert(helper: BaseViewHolder?, item: LibraryListModel.LibraryBean?) {
        helper!!.setText(R.id.tv_title, item!!.title)
                .setText(R.id.tv_author, "上传者：" + item.username)
                .setText(R.id.tv_time, item.createtime)
                .setText(R.id.tv_look_count, "(" + item.browsingVolume + ")")
                .setText(R.id.tv_like_count, "(" + item.fabulous + ")")
                .setText(R.id.tv_collect_count, "(" + item.collection + ")")
        // Only a state of 0 shows the not-collected icon; any other value, not just 1, shows
        // collected.
        if (item.state == 0) {
            helper.setImageResource(R.id.iv_is_collected, R.mipmap.ic_has_not_collected)
        } else {
            helper.setImageResource(R.id.iv_is_collected, R.mipmap.ic_has_collected)
        }
        // Likes follow the same rule: only 0 means not liked.
        if (item.isFabulous == 0) {
            helper.setImageResource(R.id.iv_is_liked, R.mipmap.ic_has_not_like)
        } else {
            helper.setImageResource(R.id.iv_is_liked, R.mipmap.ic_has_like)
        }
    }

    /**
     * 条目是否可选
     */
    fun showEdit(show: Boolean) {
        showSelect = show
        this.notifyDataSetChanged()
    }
}
