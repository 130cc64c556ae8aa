/*
 * Binds shared files into rows with a title, time, counts, category and size. It marks a file as
 * downloaded if its id is in a string list cached under "Key_dl", and it shows whether the file is
 * collected. The type given at construction decides whether the tv_del view is hidden. Delete taps
 * are passed to the adapter's child click listener.
 */
package com.valtador.education.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.fragment.MyShareFileListFragment
import com.valtador.education.model.DatabaseListModel.DataListBean
import com.valtador.education.utils.SharedPrefsStrListUtil

class MyFileShareAdapter(context: Context, data: ArrayList<DataListBean>, var type: Int)
    : BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_my_file_share, data) {
    override fun convert(helper: BaseViewHolder?, item: DataListBean?) {
        helper!!.addOnClickListener(R.id.tv_delete_share_file)//删除按钮

        //标题、时间、数量、分类和大小
        helper.setText(R.id.tv_name, item!!.fileName)
                .setText(R.id.tv_time, item.createtime)
                .setText(R.id.tv_read_count, "(0)")
                .setText(R.id.tv_download_count, "(" + item.download.toString() + ")")
                .setText(R.id.tv_collect_count, "(" + item.collectionNum.toString() + ")")
                .setText(R.id.tv_meta, "分类：" + item.dictName + " 大小：" + item.fileSize + "M")

        /**
         * 类型2不显示删除按钮
         */
        if (type == MyShareFileListFragment.COLLECT_FILE) {
            // Nothing here sets tv_del visible again for other types, so its visibility then comes
            // from the layout or a previous bind.
            helper.setGone(R.id.tv_del, false)
        }

        /**
         * 缓存的下载文件id列表
         */
        val datas = SharedPrefsStrListUtil.getStrListValue(mContext, "Key_dl")
        // The cached list is read again on every bind, so a newly saved download id shows up after
        // the next redraw.
        if (datas != null && datas.contains(item.databaseId)) {
            helper.setImageResource(R.id.iv_download_icon, R.mipmap.ic_has_download)
        } else {
            helper.setImageResource(R.id.iv_download_icon, R.mipmap.icon_file_label_dl_count)
        }

        //收藏
        helper.setImageResource(R.id.iv_collect, if (item.collection == 1) R.mipmap.ic_file_label_has_collect else R.mipmap.ic_file_label_has_not_collect)

    }
}
