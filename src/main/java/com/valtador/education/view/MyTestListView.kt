/*
 * Receives the list data as a TrainModel on success, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.TrainModel

interface MyTestListView {
    fun onGetDataSuccess(dataInfo: TrainModel)
    fun onGetDataFail(msg: String)
}
