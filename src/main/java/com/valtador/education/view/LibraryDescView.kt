/*
 * Receives a LibraryDescModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.LibraryDescModel

interface LibraryDescView {
    fun onGetDescSuccess(dataInfo: LibraryDescModel)
    fun onGetDescFail(msg: String)
}
