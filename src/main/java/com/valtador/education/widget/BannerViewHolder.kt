/*
 * Shows one banner page as a single centre-cropped ImageView and loads the item's image into it
 * with Glide. createView must run before onBind, because onBind reads the lateinit image field,
 * and Kotlin throws if that field was never set.
 */
package com.valtador.education.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valtador.education.model.CommendModel
import com.zhouwei.mzbanner.holder.MZViewHolder

/**
 * A home banner page: the banner's image.
 */
class BannerViewHolder : MZViewHolder<CommendModel.BannerBean> {
    private lateinit var image: ImageView

    override fun createView(context: Context): View {
        image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return image
    }

    override fun onBind(context: Context, position: Int, data: CommendModel.BannerBean?) {
        Glide.with(context).load(data?.image).into(image)
    }
}
