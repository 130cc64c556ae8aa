/*
 * Lists score records in item_point_list rows, the same layout PointListAdapter uses, and differs
 * only in the sign put before the score.
 */
package com.valtador.education.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.ScoreListModel

class PointUsedListAdapter(private val context: Context?, private val myDataset: ArrayList<ScoreListModel.DataListBean>?) : BaseQuickAdapter<ScoreListModel.DataListBean, BaseViewHolder>(R.layout.item_point_list, myDataset) {
    override fun convert(helper: BaseViewHolder?, item: ScoreListModel.DataListBean?) {
        helper!!.setText(R.id.tv_title, item!!.content)
                .setText(R.id.tv_pub_time, item.createtime)
                .setText(R.id.tv_score_got, "-" + item.score)



    }
}
