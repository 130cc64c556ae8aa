/*
 * Holds a nullable list of practice entries with a name, a link and counts.
 */
package com.valtador.education.model

class QuestionPracticeModel {
    var dataList: List<DataListBean>? = null

    class DataListBean {
        var questionId: String? = null
        var name: String? = null
        var majorName: String? = null
        var bankPracticeUrl: String? = null
        var frequency: Int = 0
        var total: Int = 0
        /**
         * Stays null until set, unlike the zero-defaulted counts above.
         */
        var participate: Int? = null
    }
}
