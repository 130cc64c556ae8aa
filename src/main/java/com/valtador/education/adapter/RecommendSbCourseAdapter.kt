/*
 * Binds course entries into the shared recommend item layout. Each cover gets a size from the
 * screen width, then its title is set and Glide loads its image with a placeholder.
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

class RecommendSbCourseAdapter(
    private val context: Context,
    private val myDataset: java.util.ArrayList<CommendModel.SblistBean>?
) : BaseQuickAdapter<CommendModel.SblistBean, BaseViewHolder>(R.layout.item_recommend_layout,
    myDataset
) {
    /**
     * Computed at construction: with a screen width of 1080 and dpToPx(60f) at 180, (1080 - 180) /
     * 4 = 225.
     */
    var itemWidth  = (((DimenUtils.getScreenWidth()- DimenUtils.dpToPx(60f))/4)).toInt()
    /**
     * Then 225 * 4 / 5 = 180 in integer math.
     */
    var itemHeight = itemWidth * 4 / 5

    override fun convert(helper: BaseViewHolder?, item: CommendModel.SblistBean?) {
        val image = helper!!.getView<ImageView>(R.id.item_recommend_img)
        image.layoutParams.width = itemWidth
        image.layoutParams.height = itemHeight
        helper.setText(R.id.item_recommend_title, item?.cou_name)

        Glide.with(context)
            .load(item?.image)
            .placeholder(R.mipmap.img_home_new_course).into(helper.getView<ImageView>(R.id.item_recommend_img))
    }

}
