/*
 * Renders question replies into item_qa rows: the nickname, reply time and reply text go into text
 * views, and the avatar is loaded through Glide using the stored context.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.QADetailsModel

class QADetailAdapter(var context: Context, var data: ArrayList<QADetailsModel.QAItemBean>) :
        BaseQuickAdapter<QADetailsModel.QAItemBean, BaseViewHolder>(R.layout.item_qa, data) {

    override fun convert(helper: BaseViewHolder?, item: QADetailsModel.QAItemBean?) {
        helper!!.setText(R.id.tv_user_name, item!!.nickname)
                .setText(R.id.tv_pub_time, item.replyCreatetime)
                .setText(R.id.tv_content, item.replyContent)
        // 加载头像
        Glide.with(context)
                .load(item.icon)
                .placeholder(R.mipmap.ic_default_avatar)
                .into(helper.getView<ImageView>(R.id.iv_portrait))

    }
}
