/*
 * Receives a MyTrainListModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.MyTrainListModel

interface MyTrainListView {
    fun onGetDataSuccess(dataInfo: MyTrainListModel)
    fun onGetDataFail(msg: String)
}
