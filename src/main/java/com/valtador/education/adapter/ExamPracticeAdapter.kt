package com.valtador.education.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.QuestionPracticeModel

/**
 * 考试练习adapter
 */
class ExamPracticeAdapter(private val context: Context, private val data: ArrayList<QuestionPracticeModel.DataListBean>) :
        BaseQuickAdapter<QuestionPracticeModel.DataListBean, BaseViewHolder>(R.layout.item_exam_practice, data) {

    /**
     * A null item skips binding. A null helper with a non-null item throws. Taps on ll_container
     * and tv_clear go to the child-click listener.
     */
    override fun convert(helper: BaseViewHolder?, item: QuestionPracticeModel.DataListBean?) {
        if (item != null) {
            helper!!.setText(R.id.tv_title, item.name)
                    .setText(R.id.tv_major, item.majorName)
                    .setText(R.id.tv_count, "做题次数：" + item.frequency)
            helper.addOnClickListener(R.id.ll_container).addOnClickListener(R.id.tv_clear)
        }
    }
}
