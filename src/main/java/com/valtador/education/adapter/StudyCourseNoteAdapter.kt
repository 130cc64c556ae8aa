/*
 * Binds course notes to rows. convert fills the author's nickname, creation time and note content,
 * and loads the author icon. It shows the attached image only when that field is non-empty and
 * hides the image view otherwise.
 */
package com.valtador.education.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.NoteModel

class StudyCourseNoteAdapter(private val context: Context, data : List<NoteModel.DataListBean>): BaseQuickAdapter<NoteModel.DataListBean, BaseViewHolder>(R.layout.item_study_course_note, data){

    override fun convert(helper: BaseViewHolder?, item: NoteModel.DataListBean?) {
        if (helper == null) return
        item?.let {
            helper.setText(R.id.note_user_name, item.nickname)
                .setText(R.id.note_user_time, item.createtime)
                .setText(R.id.node_content, item.content)


            Glide.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.note_user_img))
            // TextUtils.isEmpty treats null and "" alike, so both hide the image. Visibility is
            // set in both branches so that a recycled row never keeps an image from another note.
            if (!TextUtils.isEmpty(item.image)){
                helper.setGone(R.id.img, true)
                val img_note = helper.getView<ImageView>(R.id.img)
                Glide.with(mContext).load(item.image).into(img_note)
            }else{
                helper.setGone(R.id.img, false)
            }

        }
    }

}
