/*
 * Binds each course entry into the shared recommend item layout. Its cover image is resized from
 * the screen width, its title is set, and Glide loads the image with a placeholder.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.CommendModel
import com.valtador.education.utils.DimenUtils

class RecommendNewCourseAdapter(private val context: Context, private val myDataset: ArrayList<CommendModel.AllistBean>?) : BaseQuickAdapter<CommendModel.AllistBean, BaseViewHolder>(
    R.layout.item_recommend_layout, myDataset
) {

    /**
     * Set once per adapter: with a screen width of 1080 and dpToPx(60f) returning 180, the width
     * is 225.
     */
    var itemWidth  = (((DimenUtils.getScreenWidth()- DimenUtils.dpToPx(60f))/4)).toInt()
    var itemHeight = itemWidth * 4 / 5

    override fun convert(helper: BaseViewHolder?, item: CommendModel.AllistBean?) {
        val image = helper!!.getView<ImageView>(R.id.item_recommend_img)
        // Changing the existing layout params gives every bound row, recycled ones included, the
        // same size.
        image.layoutParams.width = itemWidth
        image.layoutParams.height = itemHeight
        helper.setText(R.id.item_recommend_title, item?.cou_name)

        Glide.with(context)
            .load(item?.image)
            .placeholder(R.mipmap.img_home_new_course).into(helper.getView<ImageView>(R.id.item_recommend_img))
    }

}
