/*
 * Binds live sessions into rows with name, time range, speaker, a status icon and a cover image.
 * Status values 0, 1 and 2 each pick an icon. Any other value leaves the icon from the layout or a
 * recycled row. Taps on the cover go to the adapter's child click listener.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.LiveModel

class MyLiveAdapter(
        private val context: Context,//当前上下文
        data: List<LiveModel.DataListBean>//数据源
) : BaseQuickAdapter<LiveModel.DataListBean, BaseViewHolder>(R.layout.item_live, data) {
    override fun convert(helper: BaseViewHolder?, item: LiveModel.DataListBean?) {
        // A null holder or item skips the bind entirely, so the row keeps its old content.
        if (helper == null || item == null) return
        helper.addOnClickListener(R.id.iv_icon)
        val iv_status = helper.getView<ImageView>(R.id.iv_status)
        helper.setText(R.id.tv_name, item.couName)
                .setText(R.id.tv_live_time, "直播时间：" + item.startTime + " - " + item.endTime)
                .setText(R.id.teacher, "主讲人：" + item.teaName)

        /**
         * 0 未上课
         * 1 进行中
         * 2 完毕
         */
        when (item.status) {
            0 -> {
                iv_status.setImageResource(R.mipmap.ic_label_start)
            }
            1 -> {
                iv_status.setImageResource(R.mipmap.ic_processing)
            }
            2 -> {
                iv_status.setImageResource(R.mipmap.ic_label_is_over)
            }
        }

        // Loads with the base adapter's mContext rather than the constructor's context. While
        // loading, the live default cover is shown.
        Glide.with(mContext).load(item.image).placeholder(R.mipmap.ic_home_live_default_cover).into(helper.getView<ImageView>(R.id.iv_icon))
    }

}
