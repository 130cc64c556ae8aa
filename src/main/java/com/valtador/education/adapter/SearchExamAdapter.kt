/*
 * Fills exam rows in a BaseQuickAdapter list. convert writes the name, a start–end time range and
 * a count to fixed text views, and hides the remaining-count block. It loads the cover with Glide
 * only when an image is present.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.TestModel

class SearchExamAdapter(private val context: Context, data: List<TestModel.DataListBean>) : BaseQuickAdapter<TestModel.DataListBean, BaseViewHolder>(R.layout.item_exam, data) {

    override fun convert(helper: BaseViewHolder?, item: TestModel.DataListBean?) {
        if (helper == null) return
        item?.let {
            helper.setText(R.id.tv_title_exam, item.name)
                .setText(R.id.examTime, "${item.startTime} - ${item.endTime}")
                .setText(R.id.endCount, "${item.frequency}次")
                .setGone(R.id.ll_left_count_layout, false)
            // A null image skips the load; otherwise the placeholder shows until Glide delivers
            // the picture.
            item.image?.let {
                Glide.with(mContext).load(item.image).placeholder(R.mipmap.ic_home_exam_default_cover)
                    .into(helper.getView<ImageView>(R.id.img));
            }
        }
    }
}
