/*
 * Shows each department item's enterpriseName in a row, with a tick view marking the items whose
 * selected flag is true.
 */
package com.valtador.education.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.DepartModel

class CompanyAdapter(private val context: Context,
                     private val myDataset: ArrayList<DepartModel.DepartItem>?) : BaseQuickAdapter<DepartModel.DepartItem, BaseViewHolder>(R.layout.item_company, myDataset) {


    override fun convert(helper: BaseViewHolder?, item: DepartModel.DepartItem?) {
        helper!!.setText(R.id.tv_company, item!!.enterpriseName)
        // A null selected counts as unselected. Both branches set the tick because a recycled row
        // may still show the previous item's state.
        if (null != item.selected && item.selected!!) {
            helper.setVisible(R.id.iv_selected, true)
        } else {
            helper.setVisible(R.id.iv_selected, false)
        }
    }
}
