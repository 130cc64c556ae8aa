/*
 * Note list holder; count is a separate field and is never derived from dataList's size.
 */
package com.valtador.education.model

class MyNoteModel {
    var count = 0
    var dataList: List<DataListBean>? = null

    class DataListBean {
        var content: String? = null
        var couName: String? = null
        var describes: String? = null
        var image: String? = null
        var noteId: String? = null
        var createtime: String? = null
        var isOpen = 0
        /**
         * Non-null selection flag that starts as false.
         */
        var selected:Boolean = false
    }
}
