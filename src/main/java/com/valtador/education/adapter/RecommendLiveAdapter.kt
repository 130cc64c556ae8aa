/*
 * Binds live-session entries into the recommend item layout, sizing each cover from the screen
 * width and loading it through Glide. It takes no context and uses the application instance
 * instead.
 */
package com.valtador.education.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.QizhiApplication
import com.valtador.education.R
import com.valtador.education.model.CommendModel
import com.valtador.education.utils.DimenUtils

class RecommendLiveAdapter(private val myDataset: ArrayList<CommendModel.CommendLiveBean>?) : BaseQuickAdapter<CommendModel.CommendLiveBean, BaseViewHolder>(
    R.layout.item_recommend_layout, myDataset) {

    /**
     * Evaluated once when the adapter is built, e.g. (1080 - 180) / 4 = 225 if dpToPx(60f) yields
     * 180, giving a height of 180.
     */
    var itemWidth  = (((DimenUtils.getScreenWidth()- DimenUtils.dpToPx(60f))/4)).toInt()
    var itemHeight = itemWidth * 4 / 5

    override fun convert(helper: BaseViewHolder?, item: CommendModel.CommendLiveBean?) {

        val image = helper!!.getView<ImageView>(R.id.item_recommend_img)
        image.layoutParams.width = itemWidth
        image.layoutParams.height = itemHeight
        helper.setText(R.id.item_recommend_title, item?.cou_name)

        // Glide bound to the application context ties the request to the app's lifetime, not to
        // the lifetime of any screen.
        Glide.with(QizhiApplication.getInstance())
            .load(item?.image)
            .placeholder(R.mipmap.img_home_new_course).into(helper.getView<ImageView>(R.id.item_recommend_img))
    }

}
