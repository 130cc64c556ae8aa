/*
 * Receives a NewsDescModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.NewsDescModel

interface NewsDescView {
    fun onGetDescSuccess(data: NewsDescModel)
    fun onGetDescFail(msg: String)
}
