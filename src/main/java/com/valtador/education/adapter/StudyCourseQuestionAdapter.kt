/*
 * Binds course questions together with their replies. convert fills the asker's name, content and
 * time, and shows the reply count. It joins every reply into one "nickname: text" line and shows
 * that block only when it has content.
 */
package com.valtador.education.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.QuestionListModel

class StudyCourseQuestionAdapter(private val context: Context, private val myCourseList: ArrayList<QuestionListModel.DataListBean>) : BaseQuickAdapter<QuestionListModel.DataListBean, BaseViewHolder>(
    R.layout.item_study_course_question, myCourseList) {

    override fun convert(helper: BaseViewHolder?, item: QuestionListModel.DataListBean?) {
        // Both helper and item are asserted non-null, so a null value throws here.
        helper!!.setText(R.id.question_user_name, item!!.nickname)
            .setText(R.id.node_content, item.content)
            .setText(R.id.question_user_time, item.createtime)
        helper.setText(R.id.tv_reply_count, "${item.replyList?.size}")

        var replyConten = ""
        if (item.replyList != null){
            for (i in 0 until item.replyList!!.size){
                // For two replies, from A saying hi and from B saying ok, this builds "A: hi\nB:
                // ok\n".
                replyConten = replyConten + item.replyList!![i].nickname + ": " + item.replyList!![i].replyContent + "\n"

            }
        }
        // The text is empty only when replyList is null or has no entries, because each reply adds
        // at least ": " and a newline.
        if (!TextUtils.isEmpty(replyConten)){
            // drop the trailing line break
            replyConten = replyConten.substring(0, replyConten.length - 1)

            helper.setText(R.id.tv_reply_content, replyConten)
            helper.setGone(R.id.tv_reply_content, true)
        }else{
            // Hiding the view in the empty case keeps a recycled row from showing another
            // question's replies.
            helper.setGone(R.id.tv_reply_content, false)
        }
        // An empty icon skips the load entirely; the image is loaded with the adapter's own
        // context rather than mContext.
        if (!TextUtils.isEmpty(item.icon)) {
            Glide.with(context).load(item.icon).into(helper.getView<ImageView>(R.id.question_user_img))
        }

    }

}
