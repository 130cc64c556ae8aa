/*
 * Delivers a possibly null array of TrainFileItemBean items, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.TrainFilesModel

interface TrainFileView {
    fun onGetTrainFilesSuccess(dataInfo: Array<TrainFilesModel.TrainFileItemBean>?)
    fun onGetTrainFilesFail(msg: String)
}
