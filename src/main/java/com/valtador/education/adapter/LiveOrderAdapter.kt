/*
 * Lists sort options for the live list, each a KeyValueModel whose value is the label. An entry
 * with choose set gets a visible tick and blue text; every other entry gets dark text and a hidden
 * tick.
 */
package com.valtador.education.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.KeyValueModel

/**
 * Desc : 直播列表排序方法展示
 */
class LiveOrderAdapter(context: Context, private val myDataset: ArrayList<KeyValueModel>) :
        BaseQuickAdapter<KeyValueModel, BaseViewHolder>(R.layout.item_live_order, myDataset) {
    override fun convert(helper: BaseViewHolder, item: KeyValueModel) {
        val ivSelected = helper.getView<ImageView>(R.id.iv_selected_icon)
        val tvOrderName = helper.getView<TextView>(R.id.label)
        tvOrderName.text = item.value
        // Both branches set the colour and the visibility, so a recycled row never keeps the
        // previous row's highlight.
        if (item.choose) {
            ivSelected.visibility = View.VISIBLE
            tvOrderName.setTextColor(mContext.resources.getColor(R.color.md_blue_2281e3))
        } else {
            tvOrderName.setTextColor(mContext.resources.getColor(R.color.textDark))
            // INVISIBLE rather than GONE keeps the tick's space in the layout.
            ivSelected.visibility = View.INVISIBLE
        }
    }

}
