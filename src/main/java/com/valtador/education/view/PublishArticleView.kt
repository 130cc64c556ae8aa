/*
 * Callbacks for loading the LibraryTypeListModel of article types and for publishing an article.
 * Each failure carries a message.
 */
package com.valtador.education.view

import com.valtador.education.base.BaseView
import com.valtador.education.model.LibraryTypeListModel

interface PublishArticleView : BaseView {
    fun onGetTypeSuccess(dataInfo: LibraryTypeListModel)
    fun onGetTypeFail(msg: String)
    fun onPublishSuccess()
    fun onPublishFail(msg: String)
}
