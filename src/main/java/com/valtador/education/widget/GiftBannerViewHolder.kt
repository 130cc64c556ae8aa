/*
 * Shows one points-mall banner page as a centre-cropped ImageView and loads the gift's image into
 * it with Glide. onBind relies on createView having set the lateinit image first; otherwise Kotlin
 * throws when onBind reads it.
 */
package com.valtador.education.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valtador.education.model.GiftImgListModel
import com.zhouwei.mzbanner.holder.MZViewHolder

/**
 * A points-mall banner page: the gift image.
 */
class GiftBannerViewHolder : MZViewHolder<GiftImgListModel.DataListBean> {
    private lateinit var image: ImageView

    override fun createView(context: Context): View {
        image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return image
    }

    override fun onBind(context: Context, position: Int, data: GiftImgListModel.DataListBean?) {
        Glide.with(context).load(data?.image).into(image)
    }
}
