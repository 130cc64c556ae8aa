/*
 * Holds a nullable list of notes; DataListBean is nested rather than inner, so it needs no outer
 * instance.
 */
package com.valtador.education.model

class NoteModel {
    var dataList: List<DataListBean>? = null

    class DataListBean {
        var noteId: String? = null
        var userId: String? = null
        var icon: String? = null
        var nickname: String? = null
        var createtime: String? = null
        var image: String? = null
        var content: String? = null
    }
}
