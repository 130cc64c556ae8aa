/*
 * Binds messages to item_message_list rows with a title and a time, and toggles the tv_tip view
 * from the isRead value.
 */
package com.valtador.education.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.MessageListModel

class MessageListAdapter(data: List<MessageListModel.MessageListItemBean>) :
        BaseQuickAdapter<MessageListModel.MessageListItemBean, BaseViewHolder>(R.layout.item_message_list, data) {
    override fun convert(helper: BaseViewHolder?, item: MessageListModel.MessageListItemBean?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_time, item.createtime)
        // setGone(id, true) makes the view visible. A null isRead or any value other than 1 shows
        // the tip, while 1 hides it.
        if (item.isRead == null || item.isRead != 1) {
            helper.setGone(R.id.tv_tip, true)
        } else {
            helper.setGone(R.id.tv_tip, false)
        }
    }
}
