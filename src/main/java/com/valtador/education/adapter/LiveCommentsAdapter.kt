/*
 * Binds live-session comments to item_live_comments rows, showing the user name, the time and the
 * text, with the avatar loaded by Glide.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.LiveCommmListModel

/**
 * Desc : 直播评论列表适配器
 */
class LiveCommentsAdapter(private val context: Context, data: List<LiveCommmListModel.DataListBean>) :
        BaseQuickAdapter<LiveCommmListModel.DataListBean, BaseViewHolder>(R.layout.item_live_comments, data) {

    override fun convert(helper: BaseViewHolder?, item: LiveCommmListModel.DataListBean?) {
        // A null holder or item leaves the row unbound instead of throwing.
        if (helper == null || item == null) return
        helper.setText(R.id.user_nickname, item.username)
                .setText(R.id.user_time, item.createtime)
                .setText(R.id.node_content, item.content)
        // The default avatar shows while the image at item.image is loading.
        Glide.with(context)
                .load(item.image)
                .placeholder(R.mipmap.ic_default_avatar)
                .into(helper.getView<ImageView>(R.id.user_img))
    }
}
