/*
 * Binds the user's courses into rows with a cover, hours, note and question counts, and a
 * completion bar. The type given at construction picks between two row styles. Rows of type
 * MyCourseListFragment.SHOUCANG hide the progress area and mask, and every other type shows them.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.fragment.MyCourseListFragment
import com.valtador.education.model.MyCourseModel
import com.valtador.education.utils.DensityUtil

class MyCourseListAdapter(
        var context: Context,
        data: ArrayList<MyCourseModel.DataListBean>,
        var type: Int
) : BaseQuickAdapter<MyCourseModel.DataListBean, BaseViewHolder>(R.layout.item_my_course, data) {
    /**
     * Refers to the same list object passed to the base adapter, not a copy.
     */
    var courseList: ArrayList<MyCourseModel.DataListBean> = data;
    override fun convert(helper: BaseViewHolder?, item: MyCourseModel.DataListBean?) {
        helper!!.setText(R.id.tv_name, item!!.couName)
                .setText(R.id.tv_hours, item.hours.toString() + "h")
                .setText(R.id.tv_note_count, item.noteNum)
                .setText(R.id.tv_count, item.question)
                .setText(R.id.tv_progress, "已完成" + item.complete + "%")
        // With no image the load is skipped, and the view keeps whatever the layout or an earlier
        // bind left there.
        if (item.image != null)
            Glide.with(context).load(item.image).placeholder(R.mipmap.ic_home_course_default_cover).into(helper.getView<ImageView>(R.id.iv_icon))
        val iv_part_progress = helper.getView<ImageView>(R.id.iv_part_progress)
        try {
            // The completion value is used directly as a dp width, so 50 percent gives a bar
            // dip2px(context, 50f) wide. It is resized on each bind.
            iv_part_progress.layoutParams.width = DensityUtil.dip2px(context, item.complete.toFloat())
            iv_part_progress.layoutParams.height = DensityUtil.dip2px(context, 6f)
        } catch (e: Exception) {
            // Any exception while sizing the bar is printed, and the bar keeps its previous layout
            // size.
            e.printStackTrace()
        }
        if (type == MyCourseListFragment.SHOUCANG) {
            helper.setGone(R.id.ll_progress_layout, false)
            helper.setGone(R.id.mask, false)
        } else {
            helper.setGone(R.id.ll_progress_layout, true)
            helper.setGone(R.id.mask, true)
        }
    }

}
