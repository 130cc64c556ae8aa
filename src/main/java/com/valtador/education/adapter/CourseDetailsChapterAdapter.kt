/*
 * Renders each chapter as a row whose section list is built by hand: every bind clears the
 * chapter's section container and inflates one child view per section. Tapping a section opens the
 * study screen for this adapter's courseId, but only while CourseDetailsActivity.courseStatus is
 * 1.
 */
package com.valtador.education.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.activity.CourseDetailsActivity
import com.valtador.education.activity.StudyCourseActivity
import com.valtador.education.model.CourseWareModel

class CourseDetailsChapterAdapter(private val context: Context, data: List<CourseWareModel.DataInfoBean>, var courseId: String) : BaseQuickAdapter<CourseWareModel.DataInfoBean, BaseViewHolder>(R.layout.item_chapter_one, data) {

    override fun convert(helper: BaseViewHolder?, item: CourseWareModel.DataInfoBean?) {
        if (helper == null || item == null) {
            return
        }
        // Registers the section container for the base adapter's child-click callback, in addition
        // to the per-section listeners set below.
        helper.addOnClickListener(R.id.recycler_chapter_two)
        helper.setText(R.id.tv_title_course_details, item.chName)
        val sectionLayout = helper.getView<LinearLayout>(R.id.recycler_chapter_two)

        // Rows are recycled, so without this clearing the previous chapter's sections would remain
        // and the new ones would be appended after them.
        if (sectionLayout.childCount > 0) {
            sectionLayout.removeAllViews()
        }

        val secList = item.secList
        // 不为空
        if (secList != null && !secList.isEmpty()) {
            for (i in secList.indices) {
                val chapterTwo = LayoutInflater.from(mContext).inflate(R.layout.item_chapter_two, null)
                val itemLayout = chapterTwo.findViewById<LinearLayout>(R.id.item_layout)
                val tv = chapterTwo.findViewById<TextView>(R.id.tv_title_course_details_two)
                tv.text = secList[i].secName

                itemLayout.setOnClickListener {
                    // courseStatus is read when the section is tapped, not when it is bound; for
                    // example, a null or 0 status makes the tap do nothing.
                    if (CourseDetailsActivity.courseStatus != null && CourseDetailsActivity.courseStatus == 1) {
                        val intent = Intent(context, StudyCourseActivity::class.java)
                        intent.putExtra("coursewareId", courseId)
                        intent.putExtra("tabId", 0)
                        intent.putExtra("sectionId", secList[i].sectionId)
                        context.startActivity(intent)
                    }
                }
                sectionLayout.addView(chapterTwo)

            }
        }

    }
}
