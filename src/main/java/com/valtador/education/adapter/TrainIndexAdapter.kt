/*
 * Binds the training home rows, where each item is a course, an exam or a questionnaire. convert
 * first resets every optional view, then shows only the views that fit the item's type and state.
 * Buttons are registered with addOnClickListener, so their taps go to the host's item-child click
 * listener, not to this class. A trainStatus of 0 hides the whole button row at the end, whatever
 * the type.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.TrainProcessListModel
import com.valtador.education.utils.DensityUtil

/**
 * 培训首页
 */
class TrainIndexAdapter(private val context: Context, private val myDataset: ArrayList<TrainProcessListModel.DataListBean>) : BaseQuickAdapter<TrainProcessListModel.DataListBean, BaseViewHolder>(R.layout.item_train_index,myDataset){
    /**
     * The item is non-null here. The helper must be non-null, or !! throws.
     */
    override fun convert(helper: BaseViewHolder?, item: TrainProcessListModel.DataListBean) {
        helper!!.setText(R.id.tv_train_title,item.name)
        // A reused row starts from the layout's state; the branches below show what this row needs.
        helper.setGone(R.id.tv_completed,false).setGone(R.id.fl_progress_layout,false).setGone(R.id.ll_exam_info_layout,false)
                .setGone(R.id.iv_finish_label,false).setGone(R.id.iv_end_label,false).setGone(R.id.iv_kscs,false)
                .setGone(R.id.btn_enter_study,false).setGone(R.id.btn_exam_simulation,false).setGone(R.id.btn_exam,false)
                .setGone(R.id.btn_fill,false).setGone(R.id.ll_btn_layout,true)
        // Types other than 0, 1 and 2 keep the reset state, and tv_label is not set for them.
        when(item.type){
            0 -> {
                helper.setText(R.id.tv_label,"课程")
                        .setText(R.id.tv_completed,"已完成${item.completed}%")
                        .setVisible(R.id.tv_completed,true)
                helper.setVisible(R.id.fl_progress_layout,true)
                // The completed percent is passed to DensityUtil.dip2px as a dip value, so 40
                // percent asks for a width of 40 dip. The width is changed on the existing
                // layoutParams object.
                helper.getView<ImageView>(R.id.iv_progress_part).layoutParams.width = DensityUtil.dip2px(context,item.completed.toFloat())
                helper.setVisible(R.id.btn_enter_study,true)
                helper.addOnClickListener(R.id.btn_enter_study)
            }
            1 -> {
                helper.setText(R.id.tv_label,"考试")
                // The exam time text is set, but setGone(…, false) in the same chain keeps
                // tv_exam_time hidden.
                helper.setVisible(R.id.ll_exam_info_layout,true)
                        .setText(R.id.tv_exam_time,"考试时间：${item.startTime}至${item.endTime}")
                        .setGone(R.id.tv_exam_time,false)
                        .setText(R.id.tv_exam_has_enroll_count,"已考次数：${item.paperNum}/${item.planLimit}")
                        .setText(R.id.tv_exam_if_pass,"是否及格：${item.ifPass()}")
                // This runs before the examinationType branch, so the cases below can hide the
                // simulation button again.
                if(item.simulation == 1){//可以进行模拟
                    helper.setVisible(R.id.btn_exam_simulation,true)
                    helper.addOnClickListener(R.id.btn_exam_simulation)
                }
                when(item.examinationType){//0 可考试，1 已完成，2 已结束
                    0 -> {
                        helper.setVisible(R.id.btn_exam,true)
                        helper.addOnClickListener(R.id.btn_exam)
                        // Once the attempts are used up, for example paperNum 3 with planLimit 3,
                        // the used-up mark shows. Both the exam and simulation buttons are hidden,
                        // even though their click listeners are already registered.
                        if(item.paperNum >= item.planLimit){//考试次数已用完
                            helper.setVisible(R.id.iv_kscs,true)
                            helper.setGone(R.id.btn_exam,false)
                            helper.setGone(R.id.btn_exam_simulation,false)
                        }
                    }
                    1 -> {
                        // A finished exam hides simulation even when simulation is 1.
                        helper.setVisible(R.id.iv_finish_label,true)
                        helper.setGone(R.id.btn_exam_simulation,false)
                        helper.setGone(R.id.iv_kscs,false)
                    }
                    // An ended exam keeps the simulation button if it was shown above.
                    2 -> helper.setVisible(R.id.iv_end_label,true)
                }
            }
            2 -> {
                helper.setText(R.id.tv_label,"问卷")
                when(item.questionnaire){//0 未填写，1 已完成，2 已结束
                    0 -> {
                        helper.setVisible(R.id.btn_fill,true)
                        helper.addOnClickListener(R.id.btn_fill)
                        helper.setGone(R.id.iv_finish_label,false)
                    }
                    1 -> {
                        helper.setGone(R.id.btn_fill,false)
                        helper.setVisible(R.id.iv_finish_label,true)
                    }
                    2 -> {
                        helper.setGone(R.id.btn_fill,false)
                        helper.setVisible(R.id.iv_end_label,true)
                    }
                }
            }
        }

        // This check comes last, so it wins over any buttons the type branches showed.
        if(item.trainStatus == 0){ //隐藏操作按钮
            helper.setGone(R.id.ll_btn_layout,false)
        }
    }

}
