/*
 * Binds special-topic entries into their item layout: the title, a learner-count label, and a
 * Glide-loaded cover with a training placeholder.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.CommendModel

class RecommendSpecialAdapter(private val context: Context, private val myDataset: ArrayList<CommendModel.CommendSpecailBean>?) :
    BaseQuickAdapter<CommendModel.CommendSpecailBean, BaseViewHolder>(
        R.layout.item_commend_special, myDataset
    ) {

    override fun convert(helper: BaseViewHolder?, item: CommendModel.CommendSpecailBean?) {

        // With a null item the ?. calls still set text (the count label reads null followed by its
        // suffix), but item!! below then throws.
        helper!!.setText(R.id.tv_title,item?.tr_name)
            .setText(R.id.tv_meta, item?.already_sign + "人学过")

        Glide.with(context)
            .load(item!!.cover_app)
            .placeholder(R.mipmap.ic_home_train_default_cover)
            .into(helper.getView<ImageView>(R.id.iv_special_cover))

    }
}
