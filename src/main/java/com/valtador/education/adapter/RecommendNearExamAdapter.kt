/*
 * Binds exam entries into the near-exam item layout. The title, deadline label and
 * participant-count label are set as text, and Glide loads the cover image with an exam
 * placeholder.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.CommendModel

class RecommendNearExamAdapter(private val context: Context, private val myDataset: ArrayList<CommendModel.CommendExamBean>?) :
    BaseQuickAdapter<CommendModel.CommendExamBean, BaseViewHolder>(
        R.layout.item_commend_nearexam, myDataset
    ) {
    override fun convert(helper: BaseViewHolder?, item: CommendModel.CommendExamBean?) {

        // Labels are built by string concatenation, so a null end_time shows up as the text null
        // after the prefix.
        helper!!.setText(R.id.tv_title,item?.name)
            .setText(R.id.tv_deadline, "截止时间：" + item?.end_time)
            .setText(R.id.tv_enroll_num, item?.courseware_num + "人已参加")
        Glide.with(context)
            .load(item?.cover_app)
            .placeholder(R.mipmap.ic_home_exam_default_cover)
            .into(helper.getView<ImageView>(R.id.iv_exam_cover))
    }
}
