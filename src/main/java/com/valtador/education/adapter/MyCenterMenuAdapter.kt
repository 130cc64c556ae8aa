/*
 * Binds personal-center menu entries to item_my_menu rows, showing the name and a Glide-loaded
 * icon. An entry whose fUrl is "1" also shows either an unread-count badge or an arrow, depending
 * on the count that UserSession returns.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.base.UserSession
import com.valtador.education.model.CenterMenuModel

class MyCenterMenuAdapter(private val context: Context, data: List<CenterMenuModel.DataListSubBean>) :
        BaseQuickAdapter<CenterMenuModel.DataListSubBean, BaseViewHolder>(R.layout.item_my_menu, data) {
    override fun convert(helper: BaseViewHolder?, item: CenterMenuModel.DataListSubBean?) {
        helper!!.setText(R.id.tv_name, item!!.fName)
        Glide.with(context)
                .load(item.fIcon)
                .placeholder(R.mipmap.ic_label_my_info)
                .into(helper.getView<ImageView>(R.id.iv_icon))
        // Only entries with fUrl "1" change the tip and the arrow. Other rows leave both as the
        // layout or an earlier binding set them.
        if (item.fUrl == "1") {
            // A count above 0, such as 3, shows tip "3" and hides the arrow. A count of 0 or less
            // hides the tip and shows the arrow. The count is fetched twice.
            if (UserSession.getInstance().getUnRedCount(context) > 0) {
                helper.setGone(R.id.tv_tip, true)
                helper.setGone(R.id.iv_right_arrow, false)
                helper.setText(R.id.tv_tip, UserSession.getInstance().getUnRedCount(context).toString())
            } else {
                helper.setGone(R.id.tv_tip, false)
                helper.setGone(R.id.iv_right_arrow, true)
            }
        }
    }
}
