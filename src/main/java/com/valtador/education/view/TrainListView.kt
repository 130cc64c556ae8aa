/*
 * Receives a TrainListModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.TrainListModel

interface TrainListView {
    fun onGetTrainListSuccess(dataInfo: TrainListModel)
    fun onGetTrainListFail(msg: String)
}
