/*
 * Binds training entries to search rows. convert fills the name, start time, enrollment deadline
 * and the number of people who studied it. It wires the enroll button to open
 * TrainEnrollDetailActivity with the entry's id, then sets a status badge and loads the cover.
 */
package com.valtador.education.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.activity.TrainEnrollDetailActivity
import com.valtador.education.model.TrainListModel

class SearchTrainAdapter(private val context: Context, private val myDataset: ArrayList<TrainListModel.TrainListItemBean>) :
    BaseQuickAdapter<TrainListModel.TrainListItemBean, BaseViewHolder>(R.layout.item_search_train, myDataset) {


    override fun convert(helper: BaseViewHolder?, item: TrainListModel.TrainListItemBean?) {
        item?.let {
            helper!!.setText(R.id.tv_course_name, item.tr_name)
                .setText(R.id.tv_train_time, "培训时间：${item.start_time}")
                .setText(R.id.tv_apply_expired, "报名截止：${item.end_time}")
                .setText(R.id.tv_study_num, "已有${item.already_sign}人学过")
                .setOnClickListener(R.id.tv_enroll, View.OnClickListener {
                    // A new listener is set on every bind and captures this item, so a recycled
                    // row sends the id of the entry it currently shows. Because no new-task flag
                    // is added, context is expected to be an Activity.
                    val intent = Intent(context, TrainEnrollDetailActivity::class.java)
                    // The receiving activity reads the id under the key "trainId", so both sides
                    // must use the same key.
                    intent.putExtra("trainId", item.id)
                    context.startActivity(intent)
                })

            // Statuses outside 0 to 2 leave the badge unchanged from the row's earlier use.
            when (item.status) {
                0 -> {
                    helper.setImageResource(R.id.iv_status, R.mipmap.ic_live_not_start)
                }
                1 -> {
                    helper.setImageResource(R.id.iv_status, R.mipmap.ic_processing)
                }
                2 -> {
                    helper.setImageResource(R.id.iv_status, R.mipmap.ic_live_is_over)
                }

            }

            Glide.with(mContext).load(item.coverImage).placeholder(R.mipmap.ic_home_train_default_cover).into(helper.getView<ImageView>(R.id.img))
        }
    }
}
