/*
 * Binds search-result course rows into the same item_course layout as the plain course list, from
 * a CourseModel.SearchDataListBean. Here the count comes from coursewareNum with a "人参加" suffix,
 * the text from describes and the cover from coverImage. The score and stars come from the string
 * starNum. All binding runs inside one try, so a failure partway leaves the row partly filled.
 */
package com.valtador.education.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RatingBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.CourseModel

/**
 * 搜索课程列表适配器
 */
class CourseSearchLAdapter(private val context: Context, data: MutableList<CourseModel.SearchDataListBean>)
: BaseQuickAdapter<CourseModel.SearchDataListBean, BaseViewHolder>(R.layout.item_course, data) {

    override fun convert(helper: BaseViewHolder?, item: CourseModel.SearchDataListBean?) {
        if (helper == null || item == null) return
        try {
            // The title, count and description are set before starNum is parsed, so a starNum that
            // cannot be parsed still leaves these three shown.
            helper.setText(R.id.tv_title_course, item.couName)
                    .setText(R.id.tv_count_learn, "${item.coursewareNum}人参加")
                    .setText(R.id.content, item.describes)

            // starNum is a string; an empty one clears the score text and stars. A value that is
            // not a number throws NumberFormatException and ends in the catch below.
            if (!TextUtils.isEmpty(item.starNum))
                helper.setText(R.id.score_course, item.starNum!!.toFloat().toString())
            else helper.setText(R.id.score_course, "")
            // The stars are set to 0 for an empty starNum, so a recycled row does not keep the
            // previous item's rating.
            val ratingBar = helper.getView<RatingBar>(R.id.courseRating)
            if (!TextUtils.isEmpty(item.starNum))
                ratingBar.rating = item.starNum!!.toFloat()
            else ratingBar.rating = 0f
            // The cover is loaded last, so it is skipped when parsing starNum throws.
            Glide.with(mContext)
                    .load(item.coverImage)
                    .placeholder(R.mipmap.ic_home_course_default_cover)
                    .into(helper.getView<ImageView>(R.id.img))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
