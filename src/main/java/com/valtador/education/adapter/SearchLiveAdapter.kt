/*
 * Binds live-session entries to rows. convert makes the cover image a child click target, fills
 * the name, time range and presenter, and picks a status badge from the numeric status. It then
 * loads the cover through Glide with a placeholder.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.LiveModel

class SearchLiveAdapter(private val context: Context, data: List<LiveModel.DataListBean>) : BaseQuickAdapter<LiveModel.DataListBean, BaseViewHolder>(
    R.layout.item_live, data) {


    override fun convert(helper: BaseViewHolder?, item: LiveModel.DataListBean?) {
       if (helper == null) return
       item?.let {
            // addOnClickListener routes taps on the cover to whatever item-child click listener is
            // set on this adapter, so the handling lives outside this class.
            helper.addOnClickListener(R.id.img)
            val ivStatus = helper.getView<ImageView>(R.id.iv_status)
            helper.setText(R.id.tv_course_name, item.couName)
                .setText(R.id.time, "直播时间：${item.startTime} - ${item.endTime}")
                .setText(R.id.teacher, "主讲人: ${item.teaName}")
            // Only statuses 0, 1 and 2 set an icon; any other value leaves the badge as it was
            // from this row's previous use.
            when(item.status){
                0->{
                    ivStatus.setImageResource(R.mipmap.ic_label_start)
                }
                1->{
                    ivStatus.setImageResource(R.mipmap.ic_processing)
                }
                2->{
                    ivStatus.setImageResource(R.mipmap.ic_label_is_over)
                }
            }
            Glide.with(mContext).load(item.coverImage).placeholder(R.mipmap.ic_home_live_default_cover).into(helper.getView<ImageView>(R.id.img))

        }
    }
}
