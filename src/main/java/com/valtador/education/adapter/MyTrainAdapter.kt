/*
 * Shows training application items in item_my_train rows. Each row gets the name, the creation
 * time and a status icon chosen from the numeric state, and the quick adapter base class calls
 * convert for each bound row.
 */
package com.valtador.education.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.TrainModel

class MyTrainAdapter(private val context: Context, private val myDataset: ArrayList<TrainModel.ApplyItem>) : BaseQuickAdapter<TrainModel.ApplyItem, BaseViewHolder>(R.layout.item_my_train, myDataset) {
    override fun convert(helper: BaseViewHolder?, item: TrainModel.ApplyItem?) {
        helper!!.setText(R.id.tv_title, item!!.name)
                .setText(R.id.tv_pub_time, item.createtime)

        // Only states 0, 1 and 2 set an icon; any other value keeps whatever icon the recycled row
        // last held.
        when (item.state) {
            0 -> {
                helper.setImageResource(R.id.iv_train_state, R.mipmap.ic_train_status_commited)
            }

            1 -> {
                helper.setImageResource(R.id.iv_train_state, R.mipmap.ic_train_status_passed)
            }
            2 -> {
                helper.setImageResource(R.id.iv_train_state, R.mipmap.ic_train_status_rejected)
            }
        }

    }
}
