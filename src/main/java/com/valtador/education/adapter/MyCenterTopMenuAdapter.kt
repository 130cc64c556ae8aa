/*
 * Binds top-row personal-center menu entries to item_my_top_menu cells, showing the name and an
 * icon loaded by Glide. A placeholder shows until the icon arrives.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.CenterMenuModel

/**
 * Desc :顶部个人中心功能菜单
 */
class MyCenterTopMenuAdapter(private val context: Context, data: List<CenterMenuModel.DataListSubBean>) :
        BaseQuickAdapter<CenterMenuModel.DataListSubBean, BaseViewHolder>(R.layout.item_my_top_menu, data) {
    override fun convert(helper: BaseViewHolder?, item: CenterMenuModel.DataListSubBean?) {
        // Both arguments are forced non-null, so a null holder or item throws.
        helper!!.setText(R.id.tv_name, item!!.fName)
        Glide.with(context)
                .load(item.fIcon)
                .placeholder(R.mipmap.ic_label_live)
                .into(helper.getView<ImageView>(R.id.iv_icon))
    }
}
