/*
 * Wraps a status pair and a nullable array of file entries; TrainFileItemBean is inner, so
 * creating one needs a TrainFilesModel instance.
 */
package com.valtador.education.model

class TrainFilesModel {
    var succeed: String? = null
    var sucInfo: String? = null
    var dataInfo: Array<TrainFileItemBean>? = null

    inner class TrainFileItemBean {
        var enclosureName: String? = null
        var enclosureId: String? = null
        var enclosurePath: String? = null
        var download: String? = null
    }
}
