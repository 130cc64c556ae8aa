/*
 * Holds a paged list of ApplyItem entries as read-only values: every setter in both classes is
 * private, so code outside each class can read these properties but not assign them.
 */
package com.valtador.education.model

import java.util.ArrayList

class TrainModel {
    var pageNumber: String? = null
        private set
    var totalPage: String? = null
        private set
    var dataList: ArrayList<ApplyItem>? = null
        private set

    inner class ApplyItem {
        var applyId: String? = null
            private set
        var name: String? = null
            private set
        var content: String? = null
            private set
        var createtime: String? = null
            private set
        var state: Int? = null
            private set
    }
}
