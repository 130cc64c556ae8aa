/*
 * Binds rows of exams that can be resumed, showing the name, the remaining time formatted from
 * timing by TimeUtil.secToTime, and the make-up time as makeUpTime divided by 60 followed by 分.
 * The continue button is routed to the adapter's child-click callback, and the cover shows the
 * exam placeholder until Glide loads image.
 */
package com.valtador.education.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.TestModel
import com.valtador.education.utils.TimeUtil

/**
 * desc   : 恢复考试
 */
class TestContinueAdapter(data: List<TestModel.DataListBean>?) : BaseQuickAdapter<TestModel.DataListBean, BaseViewHolder>(R.layout.item_test_continue, data) {

    override fun convert(helper: BaseViewHolder, item: TestModel.DataListBean) {
        helper.setText(R.id.title , item.examinationName)
                .setText(R.id.remaining , TimeUtil.secToTime(item.timing))
                .setText(R.id.compensate_time , (item.makeUpTime/60).toString()+"分")
        helper.addOnClickListener(R.id.continue_test)

        Glide.with(mContext).load(item.image)
                .placeholder(R.mipmap.ic_home_exam_default_cover)
                .into(helper.getView<ImageView>(R.id.img))
    }
}
