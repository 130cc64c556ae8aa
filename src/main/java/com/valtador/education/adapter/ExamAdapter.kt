/*
 * Binds exam rows: the name, the time range, an attempts text and a headcount text with remaining
 * quota, and a status icon. The cover is loaded by Glide when an image is present. Otherwise the
 * default exam cover is shown.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.TestModel

/**
 * 考试列表adapter
 */

class ExamAdapter(private val context: Context, data: MutableList<TestModel.DataListBean>) :
        BaseQuickAdapter<TestModel.DataListBean, BaseViewHolder>(R.layout.item_exam, data) {
    override fun convert(helper: BaseViewHolder?, item: TestModel.DataListBean?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tv_title_exam, item.name)
                .setText(R.id.examTime, item.startTime + " - " + item.endTime)
                .setText(R.id.endCount, item.frequency.toString() + "次")

        // Glide is called only for a non-null image; without one the row shows the default cover.
        if (context != null) {
            if (item.image != null) {
                Glide.with(mContext)
                        .load(item.image)
                        .placeholder(R.mipmap.ic_home_exam_default_cover)
                        .into(helper.getView<ImageView>(R.id.img))
            } else {
                // Clearing cancels any Glide load still pending for this recycled ImageView, so an
                // earlier item's image cannot replace the default cover afterwards.
                Glide.with(mContext).clear(helper.getView<ImageView>(R.id.img))
                helper.setImageResource(R.id.img, R.mipmap.ic_home_exam_default_cover)
            }
        }
        try {
            // This replaces the endCount text set above. For example, examsNumber 3 and planLimit
            // 2 show "3(剩余2次)".
            helper.setText(R.id.endCount , "${item.examsNumber}(剩余${item.planLimit}次)")
            helper.setText(R.id.peopleCount , "${item.applicantsNumber}(剩余 ${item.remainingQuota}个名额)")
        } catch (e:Exception){
            e.printStackTrace()
        }
        // Status 0, 1 and 2 map to the not-started, in-progress and over icons. Any other value
        // sets no icon, so iv_status keeps its previous image.
        when(item.status){
            0->helper.setImageResource(R.id.iv_status,R.mipmap.ic_live_not_start)
            1->helper.setImageResource(R.id.iv_status,R.mipmap.ic_processing)
            2->helper.setImageResource(R.id.iv_status,R.mipmap.ic_live_is_over)
        }
    }
}
