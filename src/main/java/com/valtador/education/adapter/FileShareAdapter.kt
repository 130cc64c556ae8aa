/*
 * Binds shared-file rows: name, category and uploader, creation time, and download and collection
 * counts. Icons show the collected state and whether the file is in the locally saved download
 * list. Taps on the collect button, the download icon and the download button go to the adapter's
 * child-click listener, where they are handled.
 */
package com.valtador.education.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.DatabaseListModel
import com.valtador.education.utils.SharedPrefsStrListUtil

/**
 * 文件分享
 */
class FileShareAdapter(context: Context, data: ArrayList<DatabaseListModel.DataListBean>)
    : BaseQuickAdapter<DatabaseListModel.DataListBean, BaseViewHolder>(R.layout.item_file_share, data) {

    override fun convert(helper: BaseViewHolder, item: DatabaseListModel.DataListBean) {
        helper.setText(R.id.tv_title, item.fileName)
                .setText(R.id.tv_meta, "分类：${item.dictName}   上传者：${item.nickname}")
                .setText(R.id.ct_time, item.createtime)
                .setText(R.id.tv_download_count, item.download.toString())
                .setText(R.id.tv_collect_count, item.collectionNum.toString())
        // Only collection == 1 shows the collected icon; any other value shows the not-collected
        // one.
        if (item.collection == 1) {
            helper.setImageResource(R.id.iv_collect, R.mipmap.ic_file_label_has_collect)
        } else {
            helper.setImageResource(R.id.iv_collect, R.mipmap.ic_file_label_has_not_collect)
        }
        // The download list is read from shared preferences on every bind under "Key_dl". A row
        // shows the downloaded icon when its databaseId is in that list. A null list counts as
        // nothing downloaded.
        val strList = SharedPrefsStrListUtil.getStrListValue(mContext, "Key_dl")
        if (strList != null && strList.contains(item.databaseId)) {
            helper.setImageResource(R.id.iv_download_icon, R.mipmap.ic_has_download)
        } else {
            helper.setImageResource(R.id.iv_download_icon, R.mipmap.icon_file_label_dl_count)
        }
        helper.addOnClickListener(R.id.tv_colection_btn)
                .addOnClickListener(R.id.iv_download_icon).addOnClickListener(R.id.tv_download_btn)
    }
}
