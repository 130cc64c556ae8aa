/*
 * Binds each notice entry's title and time text into the notice item layout.
 */
package com.valtador.education.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.CommendModel

class RecommendNoticeAdapter(private val myDataset: ArrayList<CommendModel.CommendNoticeBean>?) : BaseQuickAdapter<CommendModel.CommendNoticeBean, BaseViewHolder>(
    R.layout.item_commend_notice, myDataset) {
    override fun convert(helper: BaseViewHolder?, item: CommendModel.CommendNoticeBean?) {
        // A null helper or item throws here because of the non-null assertions.
        helper!!.setText(R.id.tv_title,item!!.title)
            .setText(R.id.tv_date,item.put_time)
    }
}
