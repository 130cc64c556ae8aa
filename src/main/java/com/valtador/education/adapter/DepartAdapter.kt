/*
 * Binds department entries in the item_company layout, showing each SubBean's name and a check
 * mark only when it is selected.
 */
package com.valtador.education.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.DepartModel

class DepartAdapter(private val context: Context, private val myDataset: ArrayList<DepartModel.DepartItem.SubBean>?)
    : BaseQuickAdapter<DepartModel.DepartItem.SubBean, BaseViewHolder>(R.layout.item_company, myDataset) {

    override fun convert(helper: BaseViewHolder?, item: DepartModel.DepartItem.SubBean?) {
        helper!!.setText(R.id.tv_title, item!!.name)
        // A selected value of null or false both fall through to hide the mark, which also resets
        // recycled rows. Only true shows it and returns early.
        if (item.selected != null) {
            if (item.selected!!) {
                helper.setVisible(R.id.iv_selected, true)
                return
            }
        }
        helper.setVisible(R.id.iv_selected, false)
    }
}
