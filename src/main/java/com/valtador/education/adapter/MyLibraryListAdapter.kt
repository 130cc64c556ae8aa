/*
 * Binds the user's library posts into rows. Each row gets a status icon, and its review status
 * decides whether the view counts and delete button appear. Collected and liked icons are chosen
 * from two separate 0/non-zero flags. Delete taps go to the adapter's child click listener,
 * registered at the start of every bind.
 */
package com.valtador.education.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.LibraryListModel

class MyLibraryListAdapter(private val context: Context?, private val myDataset: ArrayList<LibraryListModel.LibraryBean>) :
        BaseQuickAdapter<LibraryListModel.LibraryBean, BaseViewHolder>(R.layout.item_my_library, myDataset) {

    override fun convert(helper: BaseViewHolder?, item: LibraryListModel.LibraryBean?) {

        helper!!.addOnClickListener(R.id.iv_delete)
                .setText(R.id.tv_name, item!!.title)
                .setText(R.id.tv_time, item.createtime)
                .setText(R.id.tv_read_count, "(" + item.browsingVolume + ")")
                .setText(R.id.tv_like_count, "(" + item.fabulous + ")")
                .setText(R.id.tv_collect_count, "(" + item.collection + ")")


        /**
         * 状态：0 审核中，1 已发布，其他 已退回
         */
        when(item.status){
            // Under review: counts and delete are both hidden.
            0->{
                helper.setImageResource(R.id.iv_status, R.mipmap.ic_library_check)
                        .setGone(R.id.ll_count_layout,false)
                        .setGone(R.id.iv_delete,false)
            }
            // Published: counts are shown with setVisible, which makes the layout visible again if
            // a recycled row had it gone.
            1->{
                helper.setImageResource(R.id.iv_status, R.mipmap.ic_library_pub)
                        .setVisible(R.id.ll_count_layout,true)
                        .setGone(R.id.iv_delete,false)
            }
            else->{
                // Only a returned item shows the delete button. The other two states hide it.
                helper.setImageResource(R.id.iv_status, R.mipmap.ic_library_reback)
                        .setGone(R.id.ll_count_layout,false)
                        .setGone(R.id.iv_delete,true)
            }
        }

        // Any non-zero state counts as collected, not only 1.
        if (item.state == 0) {
            //未收藏
            helper.setImageResource(R.id.iv_collect, R.mipmap.ic_has_not_collected)
        } else {
            //已收藏
            helper.setImageResource(R.id.iv_collect, R.mipmap.ic_has_collected)
        }
        // Any non-zero isFabulous counts as liked.
        if (item.isFabulous == 0) {
            //未点赞
            helper.setImageResource(R.id.iv_like, R.mipmap.ic_has_not_like)
        } else {
            //已点赞
            helper.setImageResource(R.id.iv_like, R.mipmap.ic_has_like)
        }
    }
}
