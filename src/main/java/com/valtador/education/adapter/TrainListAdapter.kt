/*
 * Binds "my training" rows. The title starts with an inline status icon, and the row also shows
 * the deadline, counts of courses, exams and questionnaires, a progress bar sized from the
 * completed percent, and a Glide-loaded picture. The status string picks the icon through an
 * ImageSpan.
 */
package com.valtador.education.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.MyTrainListModel
import com.valtador.education.utils.DensityUtil

/**
 * 培训列表适配器
 */
class TrainListAdapter(private val context: Context, private val myDataset: ArrayList<MyTrainListModel.MyTrainListItemBean>) : BaseQuickAdapter<MyTrainListModel.MyTrainListItemBean, BaseViewHolder>(R.layout.item_train_list,myDataset) {
    override fun convert(helper: BaseViewHolder?, item: MyTrainListModel.MyTrainListItemBean?) {
        // The ongoing icon is the default, so any status other than "0", "1" or "2" gets it.
        var span = ImageSpan(context, R.mipmap.ic_train_ongoing)
        // A null item makes !! throw before anything is bound.
        when(item!!.status){
            "0" -> {//未开始
                span = ImageSpan(context, R.mipmap.ic_train_startting)
            }
            "1" -> {//进行中
                span = ImageSpan(context, R.mipmap.ic_train_ongoing)
            }
            "2" -> {//已结束
                span = ImageSpan(context, R.mipmap.ic_train_finished)
            }
        }
        // The span covers only index 0, so the first of the three spaces becomes the icon and two
        // spaces separate it from the name. For example, "   Safety" shows as icon + "  Safety".
        val ss = SpannableString("   ${item.trName}")
        ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)// 设置图片开始和结束位置
        helper!!.setText(R.id.tv_train_title,ss)
                .setText(R.id.tv_finish_time,"截止时间：${item.endTime}")
                .setText(R.id.tv_course_count,item.curriculumNum)
                .setText(R.id.tv_exam_count,item.paperNum)
                .setText(R.id.tv_research_count,item.questionnaireNum)
                .setText(R.id.tv_progress_label,"已完成${item.completed}%")

        // completed must be non-null here, or !! throws. Its value is passed to DensityUtil.dip2px
        // as dip units for the bar width.
        helper.getView<ImageView>(R.id.iv_progress_part).layoutParams.width = DensityUtil.dip2px(context,item.completed!!.toFloat())

        // Only a non-empty image URL is loaded. Otherwise no load is started.
        if(!TextUtils.isEmpty(item.image)){
            Glide.with(context).load(item.image).into(helper.getView<ImageView>(R.id.iv_pic))
        }
    }

}
