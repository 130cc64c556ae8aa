/*
 * Binds each course comment to a row showing the nickname, star rating, time, text and avatar,
 * loading the avatar with Glide when an icon address is present.
 */
package com.valtador.education.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.CourseWareCommentList

class CourseDetailsCommentAdapter(private val context: Context,
                                  myCourseList: List<CourseWareCommentList.DataInfoBean.DataListBean>) :
        BaseQuickAdapter<CourseWareCommentList.DataInfoBean.DataListBean, BaseViewHolder>(R.layout.item_course_details_comment, myCourseList) {

    override fun convert(helper: BaseViewHolder?, item: CourseWareCommentList.DataInfoBean.DataListBean?) {
        if (helper == null || item == null) {
            return
        }
        helper.setText(R.id.tv_course_details_comment_name, item.nickname)
        // star must be non-null or binding throws. A star of 4 gives a rating of 4.0 and the text
        // 4.0.
        helper.setRating(R.id.content_ratingBar, item.star!!.toFloat())
        helper.setText(R.id.tv_course_details_comment_rate, item.star!!.toFloat().toString())
        helper.setText(R.id.tv_course_details_comment_time, item.createtime)
        helper.setText(R.id.tv_comment, item.comment)

        // TextUtils.isEmpty is true for a null or empty icon, and such rows get the default avatar
        // directly; otherwise the placeholder covers the loading time.
        if (!TextUtils.isEmpty(item.icon)) {
            Glide.with(context).load(item.icon).placeholder(R.mipmap.ic_default_avatar).into(helper.getView<ImageView>(R.id.user_img))
        } else {
            helper.setImageResource(R.id.user_img, R.mipmap.ic_default_avatar)
        }
    }
}
