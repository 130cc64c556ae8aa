/*
 * Binds the user's collected library entries to item_my_collect_library rows with the title, time,
 * counters and icons, but no uploader. The delete icon is registered for the list's child-click
 * listener.
 */
package com.valtador.education.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.LibraryListModel

/**
 * Desc :我的收藏
 */
class MyCollectLibraryListAdapter(private val context: Context?, private val myDataset: ArrayList<LibraryListModel.LibraryBean>) :
        BaseQuickAdapter<LibraryListModel.LibraryBean, BaseViewHolder>(R.layout.item_my_collect_library, myDataset) {

    override fun convert(helper: BaseViewHolder?, item: LibraryListModel.LibraryBean?) {

        // The delete icon is registered on every binding, so recycled rows keep delivering its
        // taps.
        helper!!.addOnClickListener(R.id.iv_delete)
        helper.setText(R.id.tv_title, item!!.title)
                .setText(R.id.tv_time, item.createtime)
                .setText(R.id.tv_look_count, "(" + item.browsingVolume + ")")
                .setText(R.id.tv_like_count, "(" + item.fabulous + ")")
                .setText(R.id.tv_collect_count, "(" + item.collection + ")")
        // Only a state of 0 shows the not-collected icon; any other value shows collected.
        if (item.state == 0) {
            helper.setImageResource(R.id.iv_is_collected, R.mipmap.ic_has_not_collected)
        } else {
            helper.setImageResource(R.id.iv_is_collected, R.mipmap.ic_has_collected)
        }
        // Only an isFabulous of 0 shows the not-liked icon; any other value shows liked.
        if (item.isFabulous == 0) {
            helper.setImageResource(R.id.iv_is_liked, R.mipmap.ic_has_not_like)
        } else {
            helper.setImageResource(R.id.iv_is_liked, R.mipmap.ic_has_like)
        }
    }
}
