/*
 * Renders study-record rows that share one layout across four kinds of record. The page value
 * picks one of four fill methods, and each writes to the same generic text views tv_a to tv_d.
 * Small helpers turn coded string fields into labels. Every row registers the look button as a
 * child click target, though the score page hides it.
 */
package com.valtador.education.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.fragment.StudyRecordFragment
import com.valtador.education.model.RecordListModel

/**
 * page is a var that is read on every convert, so a change affects only rows bound afterwards. A
 * value that matches none of the four page constants leaves rows unfilled.
 */
class StudyRecordAdapter(
    private val context: Context,
    private val myDataset: ArrayList<RecordListModel.DataListBean>, var page: Int
) : BaseQuickAdapter<RecordListModel.DataListBean, BaseViewHolder>(
    R.layout.item_study_record,
    myDataset
) {


    override fun convert(helper: BaseViewHolder?, item: RecordListModel.DataListBean?) {
        helper!!.addOnClickListener(R.id.tv_look)
        when (page) {
            StudyRecordFragment.PAGE_EXAM -> {
                setExamData(helper, item!!)
            }
            StudyRecordFragment.PAGE_COURSE -> {
                setCourseData(helper, item!!)
            }
            StudyRecordFragment.PAGE_TRAIN -> {
                setTrainData(helper, item!!)
            }
            StudyRecordFragment.PAGE_SCORE -> {
                setScoreData(helper, item!!)
            }

        }

    }

    /**
     * Writes the normal exam text first and then overrides it. putStatus 0 replaces the score and
     * pass lines, and showResult 0 replaces tv_a again. So with both at 0, tv_a ends on the
     * not-allowed text.
     */
    private fun setExamData(helper: BaseViewHolder, item: RecordListModel.DataListBean) {
        helper.setText(R.id.tv_course_name, "考试名称：${item.examinationName}")
            .setText(R.id.tv_a, "最高得分: ${item.score}分(总分: ${item.totalScor}分)")
        helper.setText(R.id.tv_b, "是否及格：${scoreType(item.type)}(${item.passSocre}分及格)")
            .setText(R.id.tv_c, "参考次数：${item.examsNumber}/${item.planLimit}")
            .setText(R.id.tv_d, "考试用时：${item.sweepTime}")

        if (item.putStatus == 0) {
            helper.setText(R.id.tv_a, "得分: 评卷中")
            helper.setText(R.id.tv_b, "是否及格：评卷中")
        }
        // seleLimit 0 only relabels and greys the look button; convert still registers its click.
        if (item.seleLimit == 0) {
            helper.setText(R.id.tv_look, "暂不允许查看试卷")
            helper.setTextColor(R.id.tv_look, context.resources.getColor(R.color.md_grey_400))
        } else {
            helper.setText(R.id.tv_look, "查看")
            helper.setTextColor(R.id.tv_look, context.resources.getColor(R.color.md_blue_500))
        }
        if (item.showResult == 0) {
            helper.setText(R.id.tv_a, "最高得分: 暂不允许查看")
        }
    }

    /**
     * Here type is read as a course kind through courseType, while the exam page reads the same
     * field as a pass flag.
     */
    private fun setCourseData(helper: BaseViewHolder, item: RecordListModel.DataListBean) {
        helper.setText(R.id.tv_course_name, "课程名称：${item.couName}")
        helper.setText(R.id.tv_a, "课程类型：${courseType(item.type)}")
            .setText(R.id.tv_b, "课程分类：${item.majorName}")
            .setText(R.id.tv_c, "已学章节：${item.learn}个(共${item.source}个)")
            .setText(R.id.tv_d, "学分：${item.obtain}可获得学分: ${item.score}分")
    }

    /**
     * The status field goes through trainStatus, but type is shown raw as the completion state.
     */
    private fun setTrainData(helper: BaseViewHolder, item: RecordListModel.DataListBean) {
        helper.setText(R.id.tv_course_name, "培训名称：${item.trName}")
            .setText(R.id.tv_a, "时间：${item.startTime}-${item.endTime}")
        helper.setText(R.id.tv_b, "培训状态：${trainStatus(item.status)}")
            .setText(R.id.tv_c, "完成任务：${item.complete}")
            .setText(R.id.tv_d, "完成状态：${item.type}")
    }


    /**
     * Puts the credits in tv_c and hides tv_b, tv_d and the look button, so each score row has
     * only two text lines.
     */
    private fun setScoreData(helper: BaseViewHolder, item: RecordListModel.DataListBean) {


        helper.setText(R.id.tv_course_name, "任务类型：${taskType(item.type)}  任务名称：${item.name}")
            .setText(R.id.tv_a, "获取时间：${item.createtime}")
            .setText(R.id.tv_c, "获得学分：${item.score}")
            .setGone(R.id.tv_b, false)
            .setGone(R.id.tv_d, false)
            .setGone(R.id.tv_look, false)
    }


    /**
     * Only "0" counts as not passed; any other string, the empty one included, reads as passed.
     */
    private fun scoreType(type: String): String {
        if (type == "0") {
            return "否"
        } else {
            return "是"
        }
    }


    /**
     * Codes "1" and "2" give required and elective; every other value, unknown ones included,
     * falls through to the live-course label.
     */
    private fun courseType(type: String): String {
        when (type) {
            "1" -> {
                return "必修课"
            }
            "2" -> {
                return "选修课"
            }
        }
        return "直播课"
    }

    /**
     * "0" and "1" give not started and started; anything else reads as ended.
     */
    private fun trainStatus(status: String): String {
        when (status) {
            "0" -> {
                return "未开始"
            }
            "1" -> {
                return "已开始"
            }
        }
        return "已结束"
    }

    /**
     * "1", "2" and "3" map to course, exam and training; any other code yields the live label.
     */
    private fun taskType(type: String): String {
        when (type) {
            "1" -> {
                return "课程"
            }
            "2" -> {
                return "考试"
            }
            "3" -> {
                return "培训"
            }
        }
        return "直播"
    }
}
