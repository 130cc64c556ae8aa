/*
 * Receives a NewsListModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.NewsListModel

interface NewsListView {
    fun onGetNewsListSuccess(dataInfo: NewsListModel)
    fun onGetNewsListFailed(msg: String)
}
