/*
 * Renders questionnaire entries into item_questionnaire rows with the name and the start and end
 * times, and labels the tv_fullfill button by the adapter's type. Taps on that button are
 * registered through addOnClickListener, which routes them to the base class's child-click
 * listener.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.QuestionModel

class QuestionnaireAdapter(private val context: Context, data: List<QuestionModel.DataListBean>, var type: Int?) : BaseQuickAdapter<QuestionModel.DataListBean, BaseViewHolder>(R.layout.item_questionnaire, data) {
    override fun convert(helper: BaseViewHolder?, item: QuestionModel.DataListBean?) {
        if (helper != null) {
            if (item != null) {
                helper.addOnClickListener(R.id.tv_fullfill)

                helper.setText(R.id.tv_title_question, item.name)
                        .setText(R.id.start_time, item.startTime)
                        .setText(R.id.end_time, item.endTime)
                val tvFullfill = helper.getView<TextView>(R.id.tv_fullfill)
                // Type 2 shows the fill-now label. Type 1 chooses by statistics: 0 gives the grey
                // background with a not-allowed label, and 1 gives the right background with a
                // view label. Other values leave the recycled row's text unchanged.
                when (type) {
                    2 -> {
                        tvFullfill.text = "立即填写"
                    }
                    1 -> {
                        when (item.statistics) {
                            0 -> {

                                // Passing true to setGone keeps ll_look_layout visible.
                                helper.setGone(R.id.ll_look_layout, true)
                                helper.setBackgroundRes(R.id.ll_look_layout, R.drawable.shape_question_grey)
                                tvFullfill.text = "暂不允许查看"
                            }
                            1 -> {
                                helper.setGone(R.id.ll_look_layout, true)
                                helper.setBackgroundRes(R.id.ll_look_layout, R.drawable.shape_question_right)

                                tvFullfill.text = "查看"
                            }
                        }

                    }
                }

            }
        }
    }
}
