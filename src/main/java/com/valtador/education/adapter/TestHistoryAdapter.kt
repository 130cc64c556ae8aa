/*
 * Binds past exam results with name, start time, score followed by 分, a pass or fail icon and a
 * Glide-loaded cover. The checks run in order, and later ones overwrite the score text.
 */
package com.valtador.education.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.MyaChievementModel

 class TestHistoryAdapter (data: List<MyaChievementModel.DataListBean> ?) : BaseQuickAdapter<MyaChievementModel.DataListBean, BaseViewHolder>(R.layout.item_test_history, data) {

    override fun convert(helper: BaseViewHolder, item: MyaChievementModel.DataListBean) {
        helper.setText(R.id.title , item.examinationName)
                .setText(R.id.training_time , item.startTime)
                .setText(R.id.testCount_tv , item.score.toString()+"分")
        val imgStatus = helper.getView<ImageView>(R.id.imgStatus)
        // An isPass value outside 0 and 1 leaves imgStatus as a recycled row had it.
        if (item.isPass==0) {
            imgStatus.setImageResource(R.mipmap.ic_test_no_pass)
        } else if(item.isPass==1) {
            imgStatus.setImageResource(R.mipmap.ic_test_pass)
        }

        // putStatus 0 replaces the score and icon with the grading state. showResult 0 then
        // replaces the text again, so with both 0 the row shows 暂不允许查看 beside the grading icon.
        if (item.putStatus==0){
            helper.setText( R.id.testCount_tv,  "评卷中")
            imgStatus.setImageResource(R.mipmap.ic_is_pingjuan)
        }

        if (item.showResult==0){
            helper.setText( R.id.testCount_tv,  "暂不允许查看")
        }

        Glide.with(mContext).load(item.image)
                .placeholder(R.mipmap.ic_home_exam_default_cover)
                .into(helper.getView<ImageView>(R.id.img))
    }
}
