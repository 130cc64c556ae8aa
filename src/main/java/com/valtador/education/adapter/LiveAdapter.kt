/*
 * Binds live sessions to item_live rows. Each row shows the name, the time range and the presenter
 * as text, a status badge picked from the status code, and a cover image loaded with Glide. Taps
 * on the cover are registered on the holder so the list's child-click listener receives them.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.LiveModel

class LiveAdapter(private val context: Context, data: List<LiveModel.DataListBean>) :
        BaseQuickAdapter<LiveModel.DataListBean, BaseViewHolder>(R.layout.item_live, data) {

    override fun convert(helper: BaseViewHolder?, item: LiveModel.DataListBean?) {
        if (helper == null || item == null) return
        helper.addOnClickListener(R.id.iv_cover)
        val ivStatus = helper.getView<ImageView>(R.id.iv_status)
        helper
                .setText(R.id.tv_title, item.cou_name)
                .setText(R.id.tv_time, "直播时间：" + item.start_time + " - " + item.end_time)
                .setText(R.id.teacher, "主讲人：" + item.teaName)
        // Codes 0, 1 and 2 select the start, in-progress and over badges. Any other code sets
        // nothing, so a recycled row keeps its previous badge.
        when (item.status) {
            0 -> ivStatus.setImageResource(R.mipmap.ic_label_start)
            1 -> ivStatus.setImageResource(R.mipmap.ic_processing)
            2 -> ivStatus.setImageResource(R.mipmap.ic_label_is_over)
        }
        // This uses the adapter's inherited mContext, not the context passed to the constructor.
        Glide.with(mContext)
                .load(item.image)
                .placeholder(R.mipmap.ic_home_live_default_cover)
                .into(helper.getView<ImageView>(R.id.iv_cover))
    }
}
