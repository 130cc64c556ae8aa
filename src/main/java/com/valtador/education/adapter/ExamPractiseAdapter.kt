/*
 * Binds practice-exam rows with name, major and a participant count, and routes start-button taps
 * to the adapter's child-click listener.
 */
package com.valtador.education.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.QuestionPracticeModel

/**
 * 考试练习列表adapter
 */

class ExamPractiseAdapter(private val context: Context, data: MutableList<QuestionPracticeModel.DataListBean>)
    : BaseQuickAdapter<QuestionPracticeModel.DataListBean, BaseViewHolder>(R.layout.item_practise_exam, data) {

    override fun convert(helper: BaseViewHolder?, item: QuestionPracticeModel.DataListBean?) {
        // A null helper or null item throws here, because both are forced with `!!`.
        helper!!.setText(R.id.tv_title, item!!.name)
                .setText(R.id.tv_major, item.majorName)
                .setText(R.id.tv_person, "${item.participate}人已参加")
                .addOnClickListener(R.id.tv_start_btn)
    }
}
