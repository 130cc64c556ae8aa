/*
 * Shows training entries in the item_train row through BaseQuickAdapter, which calls convert for
 * each visible row. convert fills the title, training period, sign-up deadline and learner count,
 * picks a status icon, and loads the cover image with Glide.
 */
package com.valtador.education.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.TrainListModel

/**
 * 培训数据适配器
 */
class TrainAdapter(private val context: Context, private val myDataset: ArrayList<TrainListModel.TrainListItemBean>) : BaseQuickAdapter<TrainListModel.TrainListItemBean, BaseViewHolder>(R.layout.item_train,myDataset){
    override fun convert(helper: BaseViewHolder?, item: TrainListModel.TrainListItemBean?) {
        // A null item leaves the row unbound. A null helper makes the !! below throw.
        if(item != null){
            helper!!.setText(R.id.tv_train_title,item.trName)
                    .setText(R.id.tv_train_time,"培训时间：${item.startTime}-${item.endTime}")
                    .setText(R.id.tv_apply_expired,"报名截止：${item.signEndTime}")
                    .setText(R.id.tv_study_num,"已有${item.alreadySign}人学过")
            // Only statuses 0, 1 and 2 set an icon. Any other value sets nothing here.
            when(item.status){
                0 -> helper.setImageResource(R.id.iv_status,R.mipmap.ic_live_not_start)
                1 -> helper.setImageResource(R.id.iv_status,R.mipmap.ic_processing)
                2 -> helper.setImageResource(R.id.iv_status,R.mipmap.ic_live_is_over)
            }
            // Glide is called only for a non-empty image URL. An empty or null URL loads nothing.
            if(!TextUtils.isEmpty(item.image)){
                Glide.with(context).load(item.image).into(helper.getView<ImageView>(R.id.iv_train_icon))
            }
        }
    }

}
