/*
 * Binds gift items to item_mall rows, showing the name and the score cost. The picture is loaded
 * by Glide when one is given, and the default cover is shown otherwise.
 */
package com.valtador.education.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.ScoreGiftListModel

/**
 * myDataset may be null and is handed to the base adapter as is.
 */
class MallAdapter(private val context: Context, private val myDataset: ArrayList<ScoreGiftListModel.DataListBean>?) :
        BaseQuickAdapter<ScoreGiftListModel.DataListBean, BaseViewHolder>(R.layout.item_mall, myDataset) {
    override fun convert(helper: BaseViewHolder?, item: ScoreGiftListModel.DataListBean?) {
        // Both arguments are forced non-null. The score is followed by "积分", so 300 shows "300积分".
        helper!!.setText(R.id.tv_title, item!!.name)
                .setText(R.id.tv_score, item.score.toString() + "积分")
        // A null or empty image skips the download and shows the default cover, so a recycled
        // row does not keep the earlier picture.
        if (!TextUtils.isEmpty(item.image)) {
            Glide.with(context)
                    .load(item.image)
                    .placeholder(R.mipmap.img_mall_default_cover)
                    .into(helper.getView<ImageView>(R.id.image_view))
        } else {
            // Clearing cancels any pending load on this recycled view, so an earlier request that
            // finishes late cannot overwrite the default cover set next.
            Glide.with(context).clear(helper.getView<ImageView>(R.id.image_view))
            helper.setImageResource(R.id.image_view, R.mipmap.img_mall_default_cover)
        }
    }
}
