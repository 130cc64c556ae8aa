/*
 * Receives a LibraryListModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.LibraryListModel

interface LibraryListView {
    fun onGetListSuccess(dataInfo: LibraryListModel)
    fun onGetListFail(msg: String)
}
