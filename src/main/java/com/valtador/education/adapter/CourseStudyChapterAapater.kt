/*
 * Shows a course's chapters, each with its sections inflated by hand into a LinearLayout inside
 * the chapter row. Tapping a section posts a VideoUrlEvent on RxBus and stores that section's id
 * in the shared playingSecId. It then rebinds every row, which colours the stored section blue.
 * The event carries the sections of all chapters as one list, plus the tapped chapter and section
 * ids.
 */
package com.valtador.education.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.event.VideoUrlEvent
import com.valtador.education.model.CourseWareModel

/**
 * 课程学习列表适配器
 */
class CourseStudyChapterAapater(private val context: Context, data: MutableList<CourseWareModel.DataInfoBean>)
    : BaseQuickAdapter<CourseWareModel.DataInfoBean, BaseViewHolder>(R.layout.item_chapter_one, data) {

    override fun convert(helper: BaseViewHolder?, item: CourseWareModel.DataInfoBean?) {
        if (helper == null || item == null) return
        helper.addOnClickListener(R.id.recycler_chapter_two)  //设置监听
        helper.setText(R.id.tv_title_course_details, item.chName)
        val linearLayout = helper.getView<LinearLayout>(R.id.recycler_chapter_two)
        // Recycled holders still contain the section views added for an earlier item, so they are
        // cleared first; otherwise sections would pile up across rebinds.
        if (linearLayout.childCount > 0) {
            linearLayout.removeAllViews()
        }

        if (item.secList != null && !item.secList!!.isEmpty()) {
            for (i in 0..(item.secList!!.size - 1)) {
                // The view is inflated with no parent, so the layout_ attributes on
                // item_chapter_two's root are not applied until addView gives it the
                // LinearLayout's default params.
                val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_chapter_two, null)
                val textTitle = view.findViewById<TextView>(R.id.tv_title_course_details_two)
                textTitle.text = item.secList!![i].secName
                // playingSecId sits in the companion, so every instance of this adapter shares
                // one highlighted section.
                if (TextUtils.equals(item.secList[i].sectionId, playingSecId)) {
                    textTitle.setTextColor(context.resources.getColor(R.color.md_blue_500))
                }
                // The order is post, record, redraw. The event goes out first, then playingSecId
                // is updated, and notifyDataSetChanged rebinds every row so the blue text moves to
                // the tapped section.
                view.setOnClickListener {
                    sendPlayEvent(item.chapterId, item.secList[i].sectionId)
                    playingSecId = item.secList[i].sectionId
                    notifyDataSetChanged()
                }
                linearLayout.addView(view)
            }
        }
    }

    /**
     * Joins every chapter's sections in list order into one playlist, skipping chapters without a
     * section list. Nothing is posted when no chapter has sections.
     */
    fun sendPlayEvent(chapterId: String, sectionId: String) {
        val secList: MutableList<CourseWareModel.DataInfoBean.SecListBean> = ArrayList();
        // Example: chapters with 2 sections, a null secList and 1 section give a 3-item list. The
        // tapped chapterId and sectionId are sent with it.
        for (i in 0..(data.size - 1)) {
            if (data[i].secList != null) secList.addAll(data[i].secList)
        }
        if (!secList.isEmpty()) {
            RxBus.get().post(VideoUrlEvent(secList,chapterId,sectionId))
        }
    }
    companion object {
        var playingSecId: String = ""
    }
}
