/*
 * Holds a nullable list of question entries with times, ids and a link.
 */
package com.valtador.education.model

class QuestionModel {
    var dataList: List<DataListBean>? = null

    class DataListBean {
        var name: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var state: Int = 0
        var paperId: String? = null
        /**
         * Nullable but starts at zero, unlike the non-null state above.
         */
        var statistics: Int? = 0
        var jiluId: String? = null
        var questionnaireUrl: String? = null
    }
}
