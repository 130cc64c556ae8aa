/*
 * Binds menu entries into rows that show a name and an icon loaded by Glide. The user-info icon is
 * shown while loading.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.MenuModel

class MyMenuAdapter(private val context: Context, data: List<MenuModel.DataListBean>) : BaseQuickAdapter<MenuModel.DataListBean, BaseViewHolder>(R.layout.item_my_menu, data) {
    override fun convert(helper: BaseViewHolder?, item: MenuModel.DataListBean?) {
        helper!!.setText(R.id.tv_name, item!!.fName)
        Glide.with(context).load(item.fIcon).placeholder(R.mipmap.ic_label_my_info).into(helper.getView<ImageView>(R.id.iv_icon))
    }
}
