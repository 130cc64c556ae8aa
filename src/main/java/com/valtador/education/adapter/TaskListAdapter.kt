/*
 * Fills each row of a task list from a MyTaskListModel.DataListBean, with the wording and badge
 * chosen by the page type passed in. convert resets the exam line and status badge, then hands the
 * row to one of four page methods that set the label icon, title, time range and badge. After that
 * it always sets the progress area and the cover. Inside each page method the item's own type
 * picks course for 1, exam for 2 and training for any other value. type is read on every bind, so
 * changing it affects only rows bound after the change.
 */
package com.valtador.education.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.fragment.TaskListFragment
import com.valtador.education.model.MyTaskListModel
import com.valtador.education.utils.DensityUtil

/**
 * type is compared with the PAGE_ constants of TaskListFragment. context serves Glide loads,
 * drawable lookups and dp-to-pixel conversion. myDataset may be null and is passed straight to
 * BaseQuickAdapter.
 */
class TaskListAdapter(private val context: Context, myDataset: java.util.ArrayList<MyTaskListModel.DataListBean>?, var type: Int) : BaseQuickAdapter<MyTaskListModel.DataListBean, BaseViewHolder>(R.layout.item_task_list, myDataset) {

    override fun convert(helper: BaseViewHolder, item: MyTaskListModel.DataListBean) {
       // A type outside 1 to 4 skips the label, title and time texts, so only the progress and
       // cover below are set for that row. Only exam rows show tv_exam_meta; a reused row hides it
       // and shows its status badge again.
       helper.setGone(R.id.tv_exam_meta, false).setVisible(R.id.tv_label_status, true)
       when(type){
           TaskListFragment.PAGE_HAS_NOT_FINISH//未完成
          ->setHasNotFinishData(helper,item)
           TaskListFragment.PAGE_HAS_FINISH//已完成
           ->setHasFinishData(helper,item)
           TaskListFragment.PAGE_HAS_OUTOFDATE//已过期
           ->setHasOutOfDateData(helper,item)
           TaskListFragment.PAGE_HAS_ENROLL//已报名
           ->setHasEnrollData(helper,item)
       }
        // Progress and cover are set for every page, including the enrolled page whose
        // ll_progress_layout was just hidden; setProgressView does not touch that layout.
        setProgressView(helper,item)
        setImageCover(helper,item)
    }

    /**
     * The default cover for the item's type is set first: course for 1, exam for 2, training
     * otherwise. An item with an empty image ends with that default, while a non-empty image is
     * loaded over it by Glide.
     */
    private fun setImageCover(helper: BaseViewHolder,item: MyTaskListModel.DataListBean?){
        when( item!!.type){
            1-> helper.setImageResource(R.id.img, R.mipmap.ic_home_course_default_cover)
           2-> helper.setImageResource(R.id.img, R.mipmap.ic_home_exam_default_cover)
            else-> helper.setImageResource(R.id.img, R.mipmap.ic_home_train_default_cover)
        }
        if (!TextUtils.isEmpty(item.image))
            Glide.with(context).load(item.image).into(helper.getView<ImageView>(R.id.img))
    }

    /**
     * Status 0, 1 and 2 differ only in the status text (即将开始, 进行中, 已结束). Each shows the meta
     * layout and bar and writes the percentage, e.g. complete 35 gives 已完成35%. Any other status
     * leaves these views as a recycled row had them.
     */
    private fun setProgressView(helper: BaseViewHolder,item: MyTaskListModel.DataListBean){
        when(item.status){
            0->{
                helper.setText(R.id.tv_progress_status,
                        "即将开始")
                helper.setVisible(R.id.ll_meta_layout, true)
                helper.setVisible(R.id.tv_progress_part, true)
                helper.setText(R.id.tv_progress_has_finish_num, "已完成"+item.complete.toString()+"%")
                // complete is used directly as a width in dp, so complete 35 makes the bar
                // DensityUtil.dip2px(context, 35f) pixels wide; the layout params object is
                // changed in place.
                helper.getView<ImageView>(R.id.tv_progress_part).layoutParams.width = DensityUtil.dip2px(context, item.complete.toFloat())
            }
            1->{
                helper.setText(R.id.tv_progress_status,
                        "进行中")
                helper.setVisible(R.id.ll_meta_layout, true)
                helper.setVisible(R.id.tv_progress_part, true)
                helper.setText(R.id.tv_progress_has_finish_num, "已完成"+item.complete.toString()+"%")
                helper.getView<ImageView>(R.id.tv_progress_part).layoutParams.width = DensityUtil.dip2px(context, item.complete.toFloat())            }
            2->{
                helper.setText(R.id.tv_progress_status,
                        "已结束")
                helper.setVisible(R.id.ll_meta_layout, true)
                helper.setVisible(R.id.tv_progress_part, true)
                helper.setText(R.id.tv_progress_has_finish_num, "已完成"+item.complete.toString()+"%")
                helper.getView<ImageView>(R.id.tv_progress_part).layoutParams.width = DensityUtil.dip2px(context, item.complete.toFloat())            }
        }
        // Exam items get ll_meta_layout set GONE after a branch above made it visible, so the
        // percentage text is dropped from their layout; this also applies when status is outside 0
        // to 2.
        if(item.type==2){
            helper.setGone(R.id.ll_meta_layout,false)
        }
    }

    /**
     * Unfinished page: all three type branches use the not-finish badge and differ in icon, time
     * prefix and, for exams, the extra exam line.
     */
    private fun setHasNotFinishData(helper: BaseViewHolder, item: MyTaskListModel.DataListBean?) {
        when( item!!.type){
            1->{//课程
                setLabelIcon(helper, R.mipmap.ic_label_task_course)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "课程时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_not_finish)
            }
            2->{//考试
                setLabelIcon(helper, R.mipmap.ic_label_task_exam)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "考试时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_not_finish)
                // The exam line joins attempts, limit and the isPass result, so examinationNum 2,
                // planLimit 3 and pass 1 give 已考次数：2/限制3 是否及格：是. setVisible makes the line VISIBLE
                // again after convert set it GONE.
                helper.setVisible(R.id.tv_exam_meta,true)
                        .setText(R.id.tv_exam_meta,
                                "已考次数："+item.examinationNum+"/限制"+item.planLimit+" 是否及格："+isPass(item.pass))
            }
            else->{//培训
                setLabelIcon(helper, R.mipmap.ic_label_task_train)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "培训时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_not_finish)
            }
        }
    }

    /**
     * Finished page: same as the unfinished page, except every branch uses the has-finish badge.
     */
    private fun setHasFinishData(helper: BaseViewHolder, item: MyTaskListModel.DataListBean?) {
        when( item!!.type){
            1->{//课程
                setLabelIcon(helper, R.mipmap.ic_label_task_course)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "课程时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_has_finish)
            }
            2->{//考试
                setLabelIcon(helper, R.mipmap.ic_label_task_exam)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "考试时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_has_finish)
                helper.setVisible(R.id.tv_exam_meta,true)
                        .setText(R.id.tv_exam_meta,
                                "已考次数："+item.examinationNum+"/限制"+item.planLimit+" 是否及格："+isPass(item.pass))
            }
            else->{//培训
                setLabelIcon(helper, R.mipmap.ic_label_task_train)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "培训时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_has_finish)
            }
        }
    }

    /**
     * Expired page: same as the unfinished page, except every branch uses the out-of-date badge.
     */
    private fun setHasOutOfDateData(helper: BaseViewHolder, item: MyTaskListModel.DataListBean?) {
        when( item!!.type){
            1->{//课程
                setLabelIcon(helper, R.mipmap.ic_label_task_course)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "课程时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_out_of_date)
            }
            2->{//考试
                setLabelIcon(helper, R.mipmap.ic_label_task_exam)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "考试时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_out_of_date)
                helper.setVisible(R.id.tv_exam_meta,true)
                        .setText(R.id.tv_exam_meta,
                                "已考次数："+item.examinationNum+"/限制"+item.planLimit+" 是否及格："+isPass(item.pass))
            }
            else->{//培训
                setLabelIcon(helper, R.mipmap.ic_label_task_train)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "培训时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_out_of_date)
            }
        }
    }

    /**
     * Enrolled page: the badge starts as the passing image for every type, then exam and training
     * rows may change or hide it from their review fields.
     */
    private fun setHasEnrollData(helper: BaseViewHolder, item: MyTaskListModel.DataListBean?) {
        // setVisible(false) makes mask and ll_progress_layout INVISIBLE, keeping their space. Only
        // this page touches these two views, and nothing in this adapter shows them again.
        helper.setVisible(R.id.mask,false).setVisible(R.id.ll_progress_layout,false)
        when( item!!.type){
            1->{//课程
                setLabelIcon(helper, R.mipmap.ic_label_task_course)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "课程时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_is_passing)
            }
            2->{//考试
                setLabelIcon(helper, R.mipmap.ic_label_task_exam)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "考试时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_is_passing)
                helper.setVisible(R.id.tv_exam_meta,true)
                        .setText(R.id.tv_exam_meta,
                                "已考次数："+item.examinationNum+"/限制"+item.planLimit+" 是否及格："+isPass(item.pass))

                // examine overrides the badge set above: 0 keeps the passing image, 1 hides the
                // badge and 2 switches to the not-pass image, while other values keep passing. The
                // hidden badge comes back because convert sets tv_label_status visible before each
                // bind.
                when(item.examine){
                    0-> helper.setBackgroundRes(R.id.tv_label_status,R.mipmap.ic_label_task_is_passing)//待批
                    1-> helper.setVisible(R.id.tv_label_status,false)
                    2->helper.setBackgroundRes(R.id.tv_label_status,R.mipmap.ic_label_task_not_pass)//不合格
                }
            }
            else->{//培训
                setLabelIcon(helper, R.mipmap.ic_label_task_train)
                helper.setText(R.id.tv_label_title,
                        item.className)
                helper.setText(R.id.tv_label_meta, "培训时间："+item.startTime+"-"+item.endTime)
                helper.setBackgroundRes(R.id.tv_label_status,
                        R.mipmap.ic_label_task_is_passing)
                // Training rows use taskStatus instead, mapped the same way: 2 is passing, 3 is
                // hidden, 4 is not-pass, and anything else keeps the passing image set above.
                when(item.taskStatus){
                    2-> helper.setBackgroundRes(R.id.tv_label_status,R.mipmap.ic_label_task_is_passing)//待批
                    3-> helper.setVisible(R.id.tv_label_status,false)
                    4->helper.setBackgroundRes(R.id.tv_label_status,R.mipmap.ic_label_task_not_pass)//不合格
                }
            }
        }
    }

    /**
     * Draws the type icon left of the title with an 8dp gap. setCompoundDrawables uses the
     * drawable's own bounds, so they are set to its minimum size first; without bounds it would
     * draw at zero size.
     */
    private fun setLabelIcon(helper: BaseViewHolder, id: Int) {
        val drawable = context?.getResources()?.getDrawable(id)
        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val tvLabelTitle : TextView =helper.getView(R.id.tv_label_title)
        tvLabelTitle.setCompoundDrawables(drawable, null, null, null)
        tvLabelTitle.setCompoundDrawablePadding(DensityUtil.dip2px(context, 8f))
    }
    /**
     * Maps the pass code to the text in the exam line: 0 gives 否, 1 gives 是, and any other value,
     * such as -1, gives 未参加.
     */
    private fun isPass(pass : Int):String{
        when(pass ){
            0->return "否"
            1->return "是"
        }
        return "未参加"
    }
}
