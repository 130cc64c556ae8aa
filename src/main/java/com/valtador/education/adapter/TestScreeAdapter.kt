/*
 * Draws one option row per KeyValueModel, with value as the label and a check icon plus blue text
 * marking the chosen one.
 */
package com.valtador.education.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.KeyValueModel

class TestScreeAdapter(data : List<KeyValueModel>?) : BaseQuickAdapter<KeyValueModel, BaseViewHolder>(R.layout.item_common_sort, data) {
    override fun convert(helper: BaseViewHolder, item: KeyValueModel) {
        val imgSelect = helper.getView<ImageView>(R.id.iv_selected_icon)
        val tvValue = helper.getView<TextView>(R.id.label)
        tvValue.text = item.value
        // Both branches set both the icon and the text color, so a recycled row does not keep the
        // look of a previously chosen item. The chosen state is read only from item.choose.
        if (item.choose) {
            imgSelect.visibility = View.VISIBLE
            tvValue.setTextColor(mContext.resources.getColor(R.color.md_blue_2281e3))
        } else {
            tvValue.setTextColor(mContext.resources.getColor(R.color.textDark))
            imgSelect.visibility = View.GONE
        }
    }
}
