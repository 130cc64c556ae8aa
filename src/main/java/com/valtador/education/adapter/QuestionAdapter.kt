/*
 * Shows question items in item_question rows, setting only the name into the content view. Helper
 * and item are asserted non-null, so a null from the base class throws.
 */
package com.valtador.education.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.QuestionModel2

class QuestionAdapter(private val context: Context, private val data: ArrayList<QuestionModel2.QuestionModelItem>?) : BaseQuickAdapter<QuestionModel2.QuestionModelItem, BaseViewHolder>(R.layout.item_question, data) {
    override fun convert(helper: BaseViewHolder?, item: QuestionModel2.QuestionModelItem?) {
        helper!!.setText(R.id.tv_content, item!!.name)

    }
}
