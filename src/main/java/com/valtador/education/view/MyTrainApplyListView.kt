/*
 * Receives the apply list as a TrainModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.TrainModel

interface MyTrainApplyListView {
    fun onGetTrainListSuccess(dataInfo: TrainModel)
    fun onGetTrainListFailed(msg: String)
}
