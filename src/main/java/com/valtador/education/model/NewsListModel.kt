/*
 * Holds two nullable lists, one of news entries and one of messages, where each entry is a plain
 * set of nullable string fields that start out null.
 */
package com.valtador.education.model

import java.util.ArrayList

class NewsListModel {
    var messageList: ArrayList<MessageListItemBean>? = null
    var dataList: ArrayList<NewsListItemBean>? = null

    /**
     * Declared inner, so each item is tied to an enclosing NewsListModel instance and cannot be
     * created without one.
     */
    inner class NewsListItemBean {
        var id: String? = null
        var createtime: String? = null
        var title: String? = null
        var put_time: String? = null
        var image: String? = null
        var content: String? = null
        var type_id: String? = null
        var author: String? = null
        var sort: String? = null
        var sys_user_id: String? = null
        var sys_code: String? = null
        var labels: String? = null
        /**
         * The count is kept as a string, like the ids.
         */
        var click_num: String? = null
        var position_ids: String? = null
        var depart_ids: String? = null
        var level_ids: String? = null
        var state: String? = null

    }

    inner class MessageListItemBean {
        var title: String? = null
        var createtime: String? = null
        var isRead: String? = null
        var content: String? = null
        var messageId: String? = null
    }
}
