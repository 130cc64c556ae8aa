/*
 * Binds news items into item_news rows, writing the title, click count and publish time into three
 * text views. Both helper and item are forced non-null, so a null passed in by the base class
 * throws.
 */
package com.valtador.education.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.NewsListModel

class NewsListAdapter(private val context: Context?, private val myDataset: ArrayList<NewsListModel.NewsListItemBean>) : BaseQuickAdapter<NewsListModel.NewsListItemBean, BaseViewHolder>(R.layout.item_news,myDataset) {
    override fun convert(helper: BaseViewHolder?, item: NewsListModel.NewsListItemBean?) {
        helper!!.setText(R.id.tv_title, item!!.title)
                .setText(R.id.tv_count, item.click_num)
                .setText(R.id.tv_pub_time, item.put_time)
    }
}
