/*
 * Binds each course list row from a CourseModel.DataListBean: the name, the score as text and as
 * stars, a "人学过" count taken from coursewareNum, the content, and a cover image loaded by Glide.
 * Any exception during binding is caught and printed, so one bad item does not stop the list.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.RatingBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.CourseModel

/**
 * 课程列表
 */
class CourseLAdapter(private val context: Context, data: MutableList<CourseModel.DataListBean>)
: BaseQuickAdapter<CourseModel.DataListBean, BaseViewHolder>(R.layout.item_course, data) {

    override fun convert(helper: BaseViewHolder?, item: CourseModel.DataListBean?) {
        if (helper == null || item == null) return
        try {
            // The setters run in order. If score is null, the `!!` throws after the title is set,
            // so the rest of the row is skipped and the catch handles it.
            helper.setText(R.id.tv_title_course, item.couName)
                    .setText(R.id.score_course, item.score!!.toFloat().toString())
                    .setText(R.id.tv_count_learn, item.coursewareNum.toString() + "人学过")
                    .setText(R.id.content, item.content)
            helper.getView<RatingBar>(R.id.courseRating).rating = item.score.toFloat()
            // Glide is given the base adapter's mContext, not the constructor's context, and shows
            // the default course cover until the image loads or when it fails.
            Glide.with(mContext)
                    .load(item.image)
                    .placeholder(R.mipmap.ic_home_course_default_cover)
                    .into(helper.getView<ImageView>(R.id.img))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
