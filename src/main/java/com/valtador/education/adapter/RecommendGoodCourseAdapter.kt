/*
 * Fills the recommend item layout for each course entry. The cover image gets a size derived from
 * the screen width, then the title and a Glide-loaded image with a placeholder are set.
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

class RecommendGoodCourseAdapter(
    private val context: Context, private val myDataset: ArrayList<CommendModel.GglistBean>?) :
    BaseQuickAdapter<CommendModel.GglistBean, BaseViewHolder>(R.layout.item_recommend_layout,
    myDataset
) {
    /**
     * Fixed at construction, e.g. (1080 - 180) / 4 = 225 when dpToPx(60f) returns 180.
     */
    var itemWidth  = (((DimenUtils.getScreenWidth() - DimenUtils.dpToPx(60f)) / 4)).toInt()
    var itemHeight = itemWidth * 4 / 5

    override fun convert(helper: BaseViewHolder?, item: CommendModel.GglistBean?) {
        val image = helper!!.getView<ImageView>(R.id.item_recommend_img)
        image.layoutParams.width = itemWidth
        image.layoutParams.height = itemHeight
        // The non-null assertion makes a null item throw here, after the image size has already
        // been set.
        helper.setText(R.id.item_recommend_title, item!!.cou_name)

        Glide.with(context)
            .load(item.image)
            .placeholder(R.mipmap.img_home_new_course).into(helper.getView<ImageView>(R.id.item_recommend_img))
    }

}
